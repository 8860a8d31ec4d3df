#!/bin/bash
# Starts the app in its host: stubs/server on this machine, then Livu_ActSplash under Robolectric as signed-in
# user 1; prints the screen it reaches, what that screen shows and what the server logged.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
(cd stubs/server && npm install --no-audit --no-fund --silent)
mvn -B -q test -Dtest=AppStart
