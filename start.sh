#!/usr/bin/env bash
# Starts the book API stand-in on 127.0.0.1:8765 and opens the launcher activity (the login
# screen) in Robolectric against it, printing what the screen shows.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/server.py --port 8765 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dbookshelf.server=http://127.0.0.1:8765
