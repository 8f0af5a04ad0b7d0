#!/bin/bash
# Writes R for every AAR package as subclasses of the app's R (one copy of the ids instead of ~100).
# The JVM resolves a static field through the superclass, so library code finds its resources there.
# Usage: library-r.sh <aar dir> <generated sources dir>
set -e
AAR=$1; GEN=$2
APP_R=$GEN/com/quavodor/school/R.java
sed -i 's/public static final class/public static class/' "$APP_R"
classes=$(grep -o 'public static class [a-z_]*' "$APP_R" | awk '{print $4}')
for m in "$AAR"/*/AndroidManifest.xml; do
  p=$(grep -o 'package="[^"]*"' "$m" | head -1 | sed 's/package="//;s/"//')
  [ -z "$p" ] || [ "$p" = "com.quavodor.school" ] && continue
  d=$GEN/$(echo "$p" | tr . /); mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "    public static final class $c extends com.quavodor.school.R.$c {}"; done
    echo "}"; } > "$d/R.java"
done
