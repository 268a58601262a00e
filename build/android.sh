#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the support library AARs that
# dependency:copy-dependencies put in target/aar, puts their classes where javac and
# Robolectric see them, fetches ECharts with npm, and runs Debian's aapt over src/main/res,
# the AARs' res/ and the assets to make the R classes and the resources .ap_ that
# Robolectric reads; makes the server stand-in's HTTPS key store.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
pkgs=com.sk.customize:com.sk.customize.uhfsdk:com.selsaria.skcommonui:com.selsaria.skinfoplatformui:com.netease.nim.uikit:com.sk.cfw.skpush
for aar in $T/aar/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  # androidx.test AARs are Robolectric's own: their classes go on the test class path only
  case $(basename "$d") in androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out" || [ $? -le 1 ]; fi  # 1: a warning (an empty classes.jar)
  done
  if [ -d "$d/res" ] && [ "$out" = $T/classes ]; then
    res+=(-S "$d/res")
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  fi
done
# aapt takes one asset dir: src/main/assets and, under js/, ECharts for the chart control's page
# (SKChartView loads js/echarts.min.js), fetched from the npm registry at a pinned version
ECHARTS=5.6.0
if [ ! -f $T/npm/echarts-$ECHARTS.min.js ]; then
  mkdir -p $T/npm
  (cd $T/npm && npm pack --silent echarts@$ECHARTS >/dev/null)
  tar -xzf $T/npm/echarts-$ECHARTS.tgz -O package/dist/echarts.min.js > $T/npm/echarts-$ECHARTS.min.js.part
  mv $T/npm/echarts-$ECHARTS.min.js.part $T/npm/echarts-$ECHARTS.min.js
fi
rm -rf $T/assets; mkdir -p $T/assets/js
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
cp $T/npm/echarts-$ECHARTS.min.js $T/assets/js/echarts.min.js
aapt package -f -m -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A $T/assets \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay --extra-packages "$pkgs" \
  -F $T/resources.ap_
# Manifest.java is committed (src/main/java/com/sk/cfw/pangzi): aapt writes none here
find $T/generated-sources/r -name Manifest.java -delete
# the server stand-in's HTTPS key (port 443, the log and update hosts): self-signed, in the key
# store the test JVM trusts (surefire's argLine)
[ -f $T/stubserver.p12 ] || keytool -genkeypair -keystore $T/stubserver.p12 -storetype PKCS12 -storepass stubserver \
  -alias stubserver -keyalg RSA -validity 3650 -dname CN=updates.example -ext SAN=dns:updates.example,dns:logs.example
