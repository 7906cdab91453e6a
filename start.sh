#!/bin/bash
# Starts the app in its host (Robolectric): ./start.sh [steps-file]. Screens go to target/screens/.
cd "$(dirname "$0")"
steps=""; [ -n "$1" ] && steps="$(realpath "$1")"
mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dsteps="$steps" -DtrimStackTrace=true
