#!/usr/bin/env bash
# Test hosts for the server list in stubs/backend/servers.json (run as root; idempotent).
#
#   stubs/testhosts.sh [up]   create / repair every host
#   stubs/testhosts.sh down   remove every host, its listener and its shaping
#   stubs/testhosts.sh status show hosts, pings and listeners
#
# Each server whose vpshost is 10.203.N.2 gets a network namespace qrhostN, joined to the root
# namespace by a veth pair (root side qrhN-r = 10.203.N.1/30, host side qrhN-n = 10.203.N.2/30).
# In each namespace testhost_listener.py accepts TCP connections on the tcp: entries of tcpport,
# answers UDP datagrams on the udp: entries of tcpport and ikevport, and answers pings after a
# per-host delay (DELAYS below; the kernel's own echo reply is switched off in the namespace), so
# that the app's `ping -c 3 -i 0.2 -W 1` sees more than 1 ms (loopback would count as unreachable)
# and one host is clearly fastest. The root side's egress is also shaped with htb at a per-host
# rate (RATES below). htb alone does not slow the pings: a token bucket passes the first packet
# after an idle time at once, and the app takes the minimum of the three round trips.
# Needs iproute2, iputils-ping, python3. SERVERS=<file> uses another list.
set -euo pipefail

SCRIPT_DIR="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
SERVERS="${SERVERS:-$SCRIPT_DIR/backend/servers.json}"
LISTENER="$SCRIPT_DIR/testhost_listener.py"
RUN_DIR=/run/qrtesthosts

# Ping round trip of host N in ms; unlisted hosts get 30. With the shipped servers.json the "us"
# groups are US-East (hosts 1, 2: fastest 12) and US-West (host 3: 18 > 1.2 x 12), so the app's
# fastest node is 10.203.1.2.
declare -A DELAYS=([1]=12 [2]=25 [3]=18 [4]=40)
# htb rate of host N's root-side egress; unlisted hosts get 64kbit.
declare -A RATES=([1]=512kbit [2]=128kbit [3]=256kbit [4]=64kbit)

# Prints "N tcpports udpports" (comma lists) for each server at 10.203.N.2.
hosts() {
    python3 - "$SERVERS" <<'PY'
import json, re, sys
seen = {}
for s in json.load(open(sys.argv[1])):
    m = re.fullmatch(r"10\.203\.(\d+)\.2", s.get("vpshost") or "")
    if not m:
        continue
    tcp, udp = seen.setdefault(m.group(1), ([], []))
    for entry in ((s.get("tcpport") or "") + "," + (s.get("ikevport") or "")).split(","):
        kind, _, port = entry.strip().partition(":")
        target = tcp if kind.lower() == "tcp" else udp if kind.lower() == "udp" else None
        if target is not None and port.isdigit() and port not in target:
            target.append(port)
for n, (tcp, udp) in sorted(seen.items(), key=lambda kv: int(kv[0])):
    print(n, ",".join(tcp) or "-", ",".join(udp) or "-")
PY
}

# True when host N's listener runs (with exactly the arguments $2, from the script path on, when
# given; the interpreter's own path may differ from "python3").
listener_alive() {
    local pidfile="$RUN_DIR/qrhost$1.pid" pid cmd
    [[ -f $pidfile ]] || return 1
    pid="$(cat "$pidfile")"
    [[ -n $pid && -r /proc/$pid/cmdline ]] || return 1
    cmd="$(tr '\0' ' ' <"/proc/$pid/cmdline")"
    [[ $cmd == *testhost_listener.py* ]] || return 1
    [[ -z ${2:-} || $cmd == *" $2 " ]]
}

stop_listener() {
    local n="$1" ns="qrhost$1" pid pids=()
    if listener_alive "$n"; then
        pids+=("$(cat "$RUN_DIR/$ns.pid")")
    fi
    rm -f "$RUN_DIR/$ns.pid"
    # Leftovers of this script in the namespace (e.g. a lost pid file), by pid.
    if ip netns list | grep -qw "$ns"; then
        for pid in $(ip netns pids "$ns" 2>/dev/null); do
            if tr '\0' ' ' <"/proc/$pid/cmdline" 2>/dev/null | grep -q "testhost_listener.py"; then
                pids+=("$pid")
            fi
        done
    fi
    for pid in "${pids[@]}"; do
        kill "$pid" 2>/dev/null || true
    done
    # Wait (up to 2 s) until they are gone, so that their ports are free again.
    for _ in $(seq 20); do
        local alive=0
        for pid in "${pids[@]}"; do
            [[ -d /proc/$pid ]] && alive=1
        done
        [[ $alive == 0 ]] && break
        sleep 0.1
    done
}

host_up() {
    local n="$1" tcp="$2" udp="$3"
    local ns="qrhost$n" vr="qrh$n-r" vn="qrh$n-n" rate="${RATES[$1]:-64kbit}" delay="${DELAYS[$1]:-30}"

    ip netns list | grep -qw "$ns" || ip netns add "$ns"
    if ! ip link show "$vr" >/dev/null 2>&1; then
        ip netns exec "$ns" ip link del "$vn" >/dev/null 2>&1 || true
        ip link add "$vr" type veth peer name "$vn" netns "$ns"
    fi
    ip addr replace "10.203.$n.1/30" dev "$vr"
    ip link set "$vr" up
    ip netns exec "$ns" ip link set lo up
    ip netns exec "$ns" ip addr replace "10.203.$n.2/30" dev "$vn"
    ip netns exec "$ns" ip link set "$vn" up
    ip netns exec "$ns" ip route replace default via "10.203.$n.1"
    ip netns exec "$ns" sh -c 'echo 1 >/proc/sys/net/ipv4/icmp_echo_ignore_all'

    if ! tc qdisc show dev "$vr" | grep -q "^qdisc htb 1: root"; then
        tc qdisc del dev "$vr" root >/dev/null 2>&1 || true
        tc qdisc add dev "$vr" root handle 1: htb default 10
    fi
    tc class replace dev "$vr" parent 1: classid 1:10 htb rate "$rate" ceil "$rate" burst 1 cburst 1 quantum 1514

    local cmd=(python3 "$LISTENER" --bind "10.203.$n.2" --icmp-delay-ms "$delay")
    [[ $tcp != - ]] && cmd+=(--tcp "$tcp")
    [[ $udp != - ]] && cmd+=(--udp "$udp")
    # A listener started with other ports or delay is replaced.
    if ! listener_alive "$n" "${cmd[*]:1}"; then
        stop_listener "$n"
        nohup ip netns exec "$ns" "${cmd[@]}" >"$RUN_DIR/$ns.log" 2>&1 &
        echo $! >"$RUN_DIR/$ns.pid"
        sleep 0.3
        listener_alive "$n" || { echo "listener of $ns did not start:" >&2; cat "$RUN_DIR/$ns.log" >&2; exit 1; }
    fi
    echo "$ns: 10.203.$n.2 ping ${delay}ms rate $rate tcp $tcp udp $udp listener pid $(cat "$RUN_DIR/$ns.pid")"
}

host_down() {
    local n="$1" ns="qrhost$1"
    stop_listener "$n"
    ip link del "qrh$n-r" >/dev/null 2>&1 || true
    ip netns del "$ns" >/dev/null 2>&1 || true
    rm -f "$RUN_DIR/$ns.log"
    echo "$ns: removed"
}

case "${1:-up}" in
up)
    mkdir -p "$RUN_DIR"
    hosts | while read -r n tcp udp; do host_up "$n" "$tcp" "$udp"; done
    ;;
down)
    # Every qrhostN namespace, listed in servers.json or left from an older list.
    for ns in $(ip netns list | awk '{print $1}' | grep -E '^qrhost[0-9]+$' || true); do
        host_down "${ns#qrhost}"
    done
    for link in $(ip -o link show | awk -F': ' '{print $2}' | cut -d@ -f1 | grep -E '^qrh[0-9]+-r$' || true); do
        ip link del "$link" >/dev/null 2>&1 || true
    done
    rm -rf "$RUN_DIR"
    ;;
status)
    hosts | while read -r n tcp udp; do
        ns="qrhost$n"
        if listener_alive "$n"; then l="listener pid $(cat "$RUN_DIR/$ns.pid")"; else l="no listener"; fi
        p="$(ping -c 3 -i 0.2 -W 1 "10.203.$n.2" 2>/dev/null | grep -E '^rtt|^round-trip' || echo 'no reply')"
        echo "$ns 10.203.$n.2 tcp $tcp udp $udp: $l; $p"
    done
    ;;
*)
    echo "usage: $0 [up|down|status]" >&2
    exit 2
    ;;
esac
