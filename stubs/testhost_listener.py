#!/usr/bin/env python3
"""Test-host listener for stubs/testhosts.sh: run inside one network namespace.

Accepts TCP connections on the given ports (echoing what it receives) and answers every UDP
datagram on the given ports with the same bytes, so a client can see the port is open.

With --icmp-delay-ms it also answers ICMP echo requests to --bind itself, each after that delay
(the namespace's kernel echo reply must be off: net.ipv4.icmp_echo_ignore_all=1). This gives every
ping, the first one included, a fixed round trip per host; a token-bucket qdisc such as htb lets
the first packet after an idle time through at once.

usage: testhost_listener.py --bind ADDR [--tcp 443,8443] [--udp 1194,500] [--icmp-delay-ms 20]
"""
import argparse
import heapq
import itertools
import selectors
import socket
import struct
import time


def ports(text):
    return [int(p) for p in text.split(",") if p.strip()] if text else []


def checksum(data):
    if len(data) % 2:
        data += b"\0"
    total = sum(struct.unpack("!%dH" % (len(data) // 2), data))
    total = (total >> 16) + (total & 0xFFFF)
    total += total >> 16
    return ~total & 0xFFFF


def echo_reply(packet, bind_addr):
    """The ICMP echo reply for an IPv4 packet holding an echo request to bind_addr, else None."""
    if len(packet) < 20:
        return None
    ihl = (packet[0] & 0x0F) * 4
    dst = socket.inet_ntoa(packet[16:20])
    icmp = packet[ihl:]
    if len(icmp) < 8 or icmp[0] != 8 or icmp[1] != 0 or dst != bind_addr:
        return None
    reply = bytearray(icmp)
    reply[0] = 0
    reply[2:4] = b"\0\0"
    reply[2:4] = struct.pack("!H", checksum(bytes(reply)))
    return bytes(reply)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--bind", default="0.0.0.0")
    parser.add_argument("--tcp", default="")
    parser.add_argument("--udp", default="")
    parser.add_argument("--icmp-delay-ms", type=float, default=0)
    args = parser.parse_args()

    sel = selectors.DefaultSelector()
    for port in ports(args.tcp):
        srv = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
        srv.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
        srv.bind((args.bind, port))
        srv.listen(16)
        srv.setblocking(False)
        sel.register(srv, selectors.EVENT_READ, "accept")
    for port in ports(args.udp):
        udp = socket.socket(socket.AF_INET, socket.SOCK_DGRAM)
        udp.bind((args.bind, port))
        udp.setblocking(False)
        sel.register(udp, selectors.EVENT_READ, "udp")
    icmp = None
    if args.icmp_delay_ms > 0:
        icmp = socket.socket(socket.AF_INET, socket.SOCK_RAW, socket.IPPROTO_ICMP)
        icmp.setblocking(False)
        sel.register(icmp, selectors.EVENT_READ, "icmp")
    print("listening on %s tcp %s udp %s icmp delay %s ms"
          % (args.bind, args.tcp, args.udp, args.icmp_delay_ms), flush=True)

    # Echo replies waiting for their time: (due, seq, reply, source address).
    pending = []
    order = itertools.count()
    while True:
        timeout = None
        if pending:
            timeout = max(0.0, pending[0][0] - time.monotonic())
        for key, _ in sel.select(timeout):
            sock = key.fileobj
            try:
                if key.data == "accept":
                    conn, _ = sock.accept()
                    conn.setblocking(False)
                    sel.register(conn, selectors.EVENT_READ, "conn")
                elif key.data == "conn":
                    data = sock.recv(4096)
                    if data:
                        sock.sendall(data)
                    else:
                        sel.unregister(sock)
                        sock.close()
                elif key.data == "udp":
                    data, peer = sock.recvfrom(65535)
                    sock.sendto(data, peer)
                else:
                    packet, peer = sock.recvfrom(65535)
                    reply = echo_reply(packet, args.bind)
                    if reply is not None:
                        due = time.monotonic() + args.icmp_delay_ms / 1000.0
                        heapq.heappush(pending, (due, next(order), reply, peer[0]))
            except OSError:
                if key.data == "conn":
                    sel.unregister(sock)
                    sock.close()
        now = time.monotonic()
        while pending and pending[0][0] <= now:
            _, _, reply, addr = heapq.heappop(pending)
            try:
                icmp.sendto(reply, (addr, 0))
            except OSError:
                pass


if __name__ == "__main__":
    main()
