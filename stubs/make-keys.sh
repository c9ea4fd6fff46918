#!/bin/bash
# Makes the stand-in YouTube server's key and certificate for www.googleapis.com (target/stubs/server.p12)
# and a trust store holding only that certificate (target/stubs/trust.p12). Run by the build when
# server.p12 is missing; generated keys are never committed.
set -e
dir=target/stubs
pass=standin
mkdir -p "$dir"
rm -f "$dir/new.p12" "$dir/trust.p12" "$dir/server.crt"
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=www.googleapis.com -ext SAN=dns:www.googleapis.com \
    -storetype PKCS12 -keystore "$dir/new.p12" -storepass "$pass" -keypass "$pass"
keytool -exportcert -alias server -rfc -keystore "$dir/new.p12" -storepass "$pass" -file "$dir/server.crt"
keytool -importcert -noprompt -alias googleapis -file "$dir/server.crt" \
    -storetype PKCS12 -keystore "$dir/trust.p12" -storepass "$pass"
# last, so that a run that stopped half way is made again
mv "$dir/new.p12" "$dir/server.p12"
