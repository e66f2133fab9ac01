#!/bin/bash
# Stand-in for the back end's real TLS certificate: makes, if missing, a self-signed key pair for
# backend.example, ambulance-api.example, api.example, dispatch.example and localhost, in
#   target/backend/server.p12      PKCS12 key store (storepass changeit, alias backend)
#   target/backend/server.pem      its key + cert in PEM, for stubs/backend/server.py
#   target/backend/server.crt      the cert alone in PEM (e.g. curl --cacert)
#   target/backend/truststore.p12  PKCS12 trust store holding the cert (storepass changeit),
#                                  for -Djavax.net.ssl.trustStore
# Paths are relative to the repo root. Needs the JDK's keytool and openssl.
set -e
cd "$(dirname "$0")/../.."
D=target/backend
mkdir -p "$D"
if [ ! -f "$D/server.p12" ]; then
  rm -f "$D/server.pem" "$D/server.crt" "$D/truststore.p12"
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=backend.example" \
    -ext "SAN=dns:backend.example,dns:ambulance-api.example,dns:api.example,dns:dispatch.example,dns:localhost" \
    -storetype PKCS12 -keystore "$D/server.p12" -storepass changeit -keypass changeit
fi
if [ ! -f "$D/server.pem" ]; then
  openssl pkcs12 -in "$D/server.p12" -passin pass:changeit -nodes -out "$D/server.pem"
  chmod 600 "$D/server.pem"
fi
if [ ! -f "$D/server.crt" ]; then
  keytool -exportcert -rfc -alias backend -keystore "$D/server.p12" -storepass changeit -file "$D/server.crt"
fi
if [ ! -f "$D/truststore.p12" ]; then
  keytool -importcert -noprompt -alias backend -file "$D/server.crt" \
    -storetype PKCS12 -keystore "$D/truststore.p12" -storepass changeit
fi
