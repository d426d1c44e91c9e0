#!/usr/bin/env bash
# Starts the SMS gateway stand-in (SmsGateway.java) on the port of SMS_SITE_URL in the notification
# settings. First run: makes its keystore (a certificate for localhost) and a trust store for the
# clients, the JDK's cacerts plus that certificate, in stubs/work/. Accepted messages go to
# stubs/work/sms.log.
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
work="$here/work"
mkdir -p "$work"
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")
if [ ! -f "$work/gateway.p12" ]; then
  keytool -genkeypair -alias gateway -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore "$work/gateway.p12" -storepass changeit
  keytool -exportcert -alias gateway -keystore "$work/gateway.p12" -storepass changeit -file "$work/gateway.crt"
  keytool -importkeystore -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$work/truststore.p12" -deststoretype PKCS12 -deststorepass changeit -noprompt
  keytool -importcert -alias sms-gateway -file "$work/gateway.crt" -keystore "$work/truststore.p12" \
    -storepass changeit -noprompt
fi
exec java "$here/SmsGateway.java" "$here/../src/main/resources/in/gov/rera/notification/config/notification.properties" \
  "$work/gateway.p12" changeit "$work/sms.log"
