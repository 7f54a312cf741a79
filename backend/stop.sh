#!/usr/bin/env bash
# Stops the parse-server and the feed server that start.sh started; PostgreSQL keeps running.
cd "$(dirname "$0")"
for pidfile in parse-server.pid feed-server.pid; do
  if [ -f "$pidfile" ]; then
    kill "$(cat "$pidfile")" 2>/dev/null || true
    rm -f "$pidfile"
  fi
done
echo "backend: stopped"
