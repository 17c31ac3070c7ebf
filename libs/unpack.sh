#!/bin/bash
# Unpacks each AAR in target/aars: its classes.jar into target/classes, its res/ and manifest into target/unpacked/NAME.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes unpacked
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  rm -rf "unpacked/$name"; mkdir -p "unpacked/$name"
  unzip -qq -o "$aar" -d "unpacked/$name" -x 'jni/*' 'assets/*' 'lint.jar' 'proguard.txt' 'public.txt' 'annotations.zip' 2>/dev/null || [ $? -eq 11 ]
  if [ -f "unpacked/$name/classes.jar" ]; then unzip -q -o "unpacked/$name/classes.jar" -d classes -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; fi
  if [ -d "unpacked/$name/libs" ]; then for j in "unpacked/$name"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d classes -x "META-INF/*" || true; done; fi
done
