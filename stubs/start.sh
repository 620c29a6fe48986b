#!/usr/bin/env bash
# Starts the app as its users would, after the README's build: the addon server stand-in
# (stubs/server) on localhost:8080, then the launcher under Robolectric (StartApp), which prints
# the list's rows and writes a PNG of each screen under target/. Stops the server at the end.
set -eu
cd "$(dirname "$0")/.."
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "$(cat target/classpath.txt)" stubs/server/AddonServer.java 8080 &
server=$!
trap 'kill $server' EXIT
for i in $(seq 100); do
  (echo > /dev/tcp/localhost/8080) 2>/dev/null && break
  sleep 0.2
done
mvn -B -q surefire:test -Dtest=StartApp
