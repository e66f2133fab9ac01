#!/bin/bash
# Stand-in for the app's PHP back end: the one start command. Makes the TLS certs if missing
# (certs.sh), then runs stubs/backend/server.py on ports 80 (http) and 443 (https), or HTTP_PORT
# and HTTPS_PORT. Writes target/backend/server.pid and logs to target/backend/backend.log
# (or BACKEND_LOG); the log says "READY http <port> https <port>" once both ports listen.
set -e
cd "$(dirname "$0")/../.."
bash stubs/backend/certs.sh
exec python3 stubs/backend/server.py
