#!/usr/bin/env bash
# Launches the wizard in Equinox with the bundles that `mvn -B package` put in target/.
# Usage: launch/run.sh <project name> <project folder>   or   launch/run.sh -about
set -e
top=$(cd "$(dirname "$0")/.." && pwd)
target="$top/target"
cp -r "$top/launch/batik/META-INF" "$target/batik/"
bundles="reference:file:$target/batik/,reference:file:$(ls "$target"/com.raltetor.regassist.interactive-*.jar)"
for jar in "$target"/platform/*.jar; do
  case "$(basename "$jar")" in
    org.eclipse.osgi-*) framework=$jar; continue;;
    org.eclipse.equinox.launcher-*) launcher=$jar; continue;;
    org.apache.felix.scr-*|org.eclipse.core.runtime-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) start=@start;;
    *) start=;;
  esac
  bundles="$bundles,reference:file:$jar$start"
done
rm -rf "$target/configuration" && mkdir -p "$target/configuration"
cat > "$target/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=com.raltetor.regassist.interactive.app
eclipse.product=com.raltetor.regassist.interactive.product
INI
exec java -Dosgi.framework="file:$framework" -jar "$launcher" -configuration "$target/configuration" -data "$target/workspace" -consoleLog "$@"
