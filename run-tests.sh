#!/bin/bash
# Builds the app and runs its tests on a clean checkout: installs aapt and the framework resources where
# missing, the stand-in server's packages, then `mvn test` (the tests start stubs/server themselves).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
(cd stubs/server && npm install --no-audit --no-fund --silent)
mvn -B --no-transfer-progress test "$@"
