#!/usr/bin/env bash
# Starts the app's local backend on this machine, and can be run again without harm:
# - Debian's PostgreSQL 15 (installed beforehand, see .ci/run), with its role and database;
# - parse-server on http://localhost:1337/parse (app id "pebbleapps", as in PebbleConstants);
# - the Google Alerts feed stand-in: feed/alerts.xml served on http://localhost:1338/alerts.xml.
set -euo pipefail
cd "$(dirname "$0")"

APP_ID=pebbleapps
MASTER_KEY=pebbleapps-master
DB_USER=pebble
DB_PASSWORD=pebble
DB_NAME=pebbleapps

pg_ctlcluster 15 main start >/dev/null 2>&1 || pg_ctlcluster 15 main status >/dev/null
as_postgres() { runuser -u postgres -- psql -v ON_ERROR_STOP=1 -tAc "$1"; }
if [ -z "$(as_postgres "SELECT 1 FROM pg_roles WHERE rolname = '$DB_USER'")" ]; then
  as_postgres "CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASSWORD'"
fi
if [ -z "$(as_postgres "SELECT 1 FROM pg_database WHERE datname = '$DB_NAME'")" ]; then
  as_postgres "CREATE DATABASE $DB_NAME OWNER $DB_USER"
fi

if ! curl -sf http://localhost:1337/parse/health >/dev/null; then
  nohup node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
    --databaseURI "postgres://$DB_USER:$DB_PASSWORD@localhost:5432/$DB_NAME" \
    --port 1337 --mountPath /parse --allowClientClassCreation true \
    > parse-server.log 2>&1 &
  echo $! > parse-server.pid
fi

if ! curl -sf http://localhost:1338/alerts.xml >/dev/null; then
  nohup python3 -m http.server 1338 --bind 127.0.0.1 --directory feed > feed-server.log 2>&1 &
  echo $! > feed-server.pid
fi

for _ in $(seq 1 60); do
  if curl -sf http://localhost:1337/parse/health >/dev/null && curl -sf http://localhost:1338/alerts.xml >/dev/null; then
    echo "backend: parse-server on http://localhost:1337/parse, alerts feed on http://localhost:1338/alerts.xml"
    exit 0
  fi
  sleep 1
done
echo "backend: did not start, see backend/parse-server.log and backend/feed-server.log" >&2
exit 1
