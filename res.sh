#!/bin/bash
# Unpacks each AAR, then compiles src/main/res with the resources of every unpacked AAR into R classes and the apk
# Robolectric reads (with the example assets: the game's config and files).
set -e
res=(); pkgs=com.ixriza.sdk.user.twitter:com.ixriza.sdk.user.hikitsugi
for f in target/aars/*.aar; do
  d=${f%.aar}; unzip -qo "$f" -d "$d"
  # this aapt knows ids only as <item type="id">
  [ -d "$d/res" ] && find "$d/res" -name "*.xml" -exec sed -i 's/<id name=/<item type="id" name=/' {} +
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A example/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$pkgs" -F target/resources.ap_
