#!/usr/bin/env bash
# Starts the program here: the backend replacement (stubs/server) as its own process, then the app under
# Robolectric from its manifest (MyApplication, then the launcher), pointed at that backend by the
# "autoparking.server" setting. Prints the texts of each screen and saves screenshots under target/screens/.
set -euo pipefail
cd "$(dirname "$0")/.."
port=${BACKEND_PORT:-8765}
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/classpath.txt > /dev/null
java -cp "target/test-classes:$(cat target/classpath.txt)" cn.galmevia.autoparking.server.BackendServer "$port" &
server=$!
trap 'kill $server' EXIT
for _ in $(seq 50); do (echo > /dev/tcp/127.0.0.1/$port) 2>/dev/null && break; sleep 0.2; done
mvn -B surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dautoparking.server=http://127.0.0.1:$port/ | grep -v '^\[INFO\]'
