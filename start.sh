#!/bin/bash
# Starts the game in its host, Robolectric: builds, then reads commands from standard input
# (README lists them) and prints the screen and state after each; KEY=VALUE arguments are remote-config values.
set -e
cd "$(dirname "$0")"
mvn -q -B -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/test.classpath -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:target/aar-classes/monitor/classes.jar:$(cat target/test.classpath)" \
    com.taltavik.newgameproject.android.Start "$@"
