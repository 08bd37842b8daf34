#!/usr/bin/env bash
# Whole-tree mode: compiles every source file under src/main/java, Kotlin with the build's settings and the
# .java files with javac, and prints the remaining errors per folder and in total (the lists stay in <build dir>/tree).
# BUILD_DIR=<dir> keeps it apart from other builds (default target).
set -uo pipefail
cd "$(dirname "$0")/.."
build=$(realpath -m "${BUILD_DIR:-target}")
out=$build/tree
rm -rf $out; mkdir -p $out/javac
mvn -B -Pwhole-tree -Dbuild.dir="$build" compile > $out/kotlin.log 2>&1
sed '/Failed to execute goal/q' $out/kotlin.log | grep -E '^\[ERROR\] file://' \
  | sed -E "s#^\[ERROR\] file://$PWD/##" > $out/kotlin-errors.txt
mvn -q -B -Dbuild.dir="$build" dependency:build-classpath -Dmdep.outputFile=$out/cp.txt > /dev/null 2>&1
find src/main/java stubs/java $build/generated-sources/r -name '*.java' > $out/java-files.txt
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d $out/javac -cp "$(cat $out/cp.txt):$build/classes" \
  @$out/java-files.txt 2>&1 | grep -E '^[^ ]+\.java:[0-9]+: error:' > $out/java-errors.txt
for kind in kotlin java; do
  echo "== $kind errors by folder"
  sed -E 's#/[^/]+\.(kt|java):.*##' $out/$kind-errors.txt | sort | uniq -c | sort -rn
done
k=$(wc -l < $out/kotlin-errors.txt); j=$(wc -l < $out/java-errors.txt)
echo "kotlin errors: $k"
echo "java errors: $j"
echo "total errors: $((k + j))"
