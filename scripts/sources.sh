#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources). Builds target/src-build: a tree of links to every
# file under src/main/java except those listed in not-built.txt (the first commit's files that
# are not in the build yet). Maven compiles that tree, so kotlinc's messages name the link paths.
# usage: sources.sh <basedir> <build dir>
set -euo pipefail
BASE=$1
T=$2
rm -rf "$T/src-build"
mkdir -p "$T/src-build"
cd "$BASE/src/main/java"
find . -type f | sed 's#^\./#src/main/java/#' | sort > "$T/all-sources.txt"
grep -v '^[[:space:]]*\(#\|$\)' "$BASE/not-built.txt" | sort > "$T/not-built.sorted" || true
comm -23 "$T/all-sources.txt" "$T/not-built.sorted" | while read -r f; do
  rel=${f#src/main/java/}
  mkdir -p "$T/src-build/$(dirname "$rel")"
  ln -s "$BASE/$f" "$T/src-build/$rel"
done
echo "sources.sh: $(find "$T/src-build" -type l | wc -l) source files in the build"
