#!/usr/bin/env bash
# Starts the app as its users start it: the backend stand-in (and, as root, the test hosts), then
# the app in Robolectric from its launcher (src/test/java/com/syrevex/qr/AppRun.kt). Prints each
# screen it reaches with its texts and saves the main screen as target/main-screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
if [ "$(id -u)" = 0 ]; then bash stubs/testhosts.sh up >/dev/null; fi
java -cp "target/classes:$(cat target/classpath.txt)" stubs.backend.BackendServer 8904 stubs/backend target/backend \
  > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend' EXIT
mvn -B -q surefire:test -Dtest=AppRun
cat target/app-run.txt
