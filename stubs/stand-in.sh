#!/bin/bash
# Stand-in for the app's servers (event feed, device list, registration): starts/stops stubs/StandIn.java
# on 127.0.0.1 ports 80 and 443 (needs root). Usage: stubs/stand-in.sh start|stop|status
# start makes, when missing, the server's key store and a trust store for the app's JVM (the JDK's
# default CAs plus the stand-in's certificate) in stubs/run/ (git-ignored). Local test key only.
set -eu
cd "$(dirname "$0")/.."

RUN=stubs/run
KEYSTORE=$RUN/server.p12
TRUSTSTORE=$RUN/truststore.p12
PASSWORD=standin
PIDFILE=$RUN/stand-in.pid
LOG=$RUN/stand-in.log

quiet() { local out; out=$("$@" 2>&1) || { echo "$out" >&2; return 1; }; }
running() { [ -f "$PIDFILE" ] && kill -0 "$(cat "$PIDFILE")" 2>/dev/null; }
listening() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }

make_stores() {
    mkdir -p "$RUN"
    if [ ! -f "$KEYSTORE" ]; then
        rm -f "$TRUSTSTORE"
        quiet keytool -genkeypair -noprompt -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 \
            -dname "CN=calendar-api.example" -ext SAN=dns:calendar-api.example,dns:calendar-sync.example \
            -storetype PKCS12 -keystore "$KEYSTORE" -storepass "$PASSWORD" -keypass "$PASSWORD"
    fi
    if [ ! -f "$TRUSTSTORE" ]; then
        local javahome cacerts cert
        javahome=$(java -XshowSettings:properties -version 2>&1 | sed -n 's/^ *java.home = //p')
        cacerts="$javahome/lib/security/cacerts"
        [ -f "$cacerts" ] || { echo "stand-in: no default CA store at $cacerts" >&2; exit 1; }
        quiet keytool -importkeystore -noprompt -srckeystore "$cacerts" -srcstorepass changeit \
            -destkeystore "$TRUSTSTORE.tmp" -deststoretype PKCS12 -deststorepass "$PASSWORD"
        cert=$RUN/stand-in.crt
        quiet keytool -exportcert -rfc -alias stand-in -keystore "$KEYSTORE" -storepass "$PASSWORD" -file "$cert"
        quiet keytool -importcert -noprompt -alias stand-in -file "$cert" \
            -keystore "$TRUSTSTORE.tmp" -storetype PKCS12 -storepass "$PASSWORD"
        rm -f "$cert"
        mv "$TRUSTSTORE.tmp" "$TRUSTSTORE"
    fi
}

case "${1:-}" in
start)
    if running; then echo "stand-in already running (pid $(cat "$PIDFILE"))"; exit 0; fi
    if listening 80 || listening 443; then
        echo "stand-in FAILED: something else already listens on 127.0.0.1:80 or :443" >&2; exit 1
    fi
    make_stores
    nohup java stubs/StandIn.java "$KEYSTORE" "$PASSWORD" >"$LOG" 2>&1 &
    echo $! >"$PIDFILE"
    for _ in $(seq 1 60); do
        if ! running; then break; fi
        if listening 80 && listening 443; then
            echo "stand-in running (pid $(cat "$PIDFILE")), log $LOG"
            echo "test JVM: -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=$TRUSTSTORE -Djavax.net.ssl.trustStorePassword=$PASSWORD -Djavax.net.ssl.trustStoreType=PKCS12"
            exit 0
        fi
        sleep 0.5
    done
    echo "stand-in FAILED to answer on 127.0.0.1:80 and :443; last lines of $LOG:" >&2
    tail -n 20 "$LOG" >&2
    if running; then kill "$(cat "$PIDFILE")"; fi
    rm -f "$PIDFILE"
    exit 1
    ;;
stop)
    if running; then
        pid=$(cat "$PIDFILE")
        kill "$pid"
        for _ in $(seq 1 20); do kill -0 "$pid" 2>/dev/null || break; sleep 0.25; done
        echo "stand-in stopped (pid $pid)"
    else
        echo "stand-in not running"
    fi
    rm -f "$PIDFILE"
    ;;
status)
    if running; then echo "stand-in running (pid $(cat "$PIDFILE"))"; else echo "stand-in not running"; exit 1; fi
    ;;
*)
    echo "usage: $0 start|stop|status" >&2
    exit 2
    ;;
esac
