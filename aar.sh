set -e
mkdir -p target/aar target/r
for a; do
d=target/aar/${a##*/}
unzip -qo $a -d $d
[ ! -d $d/res ] || { find $d/res -name values.xml -exec sed -i 's/<id name/<item type="id" name/;/lStar/d' {} +; S="$S -S $d/res"; }
[ ! -s $d/R.txt ] || P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
# Name order: newer -android classes win
for j in target/aar/*/classes.jar; do unzip -qo $j -d target/classes; done
aapt p -fm -J target/r -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk $S --auto-add-overlay --extra-packages ${P#:} -F target/app.apk
javac -nowarn -d target/classes $(find target/r -name *.java)
