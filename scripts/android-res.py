#!/usr/bin/env python3
"""The Android part of the Maven build (generate-sources), run by exec-maven-plugin.

Puts the classes of every AAR that Maven resolved on the class paths (main ones into
target/classes, test-only ones into target/test-classes), links the app's res/ with the AARs'
res/ through Debian's aapt into target/resources.ap_, writes R for the app and for each library
package into target/generated-sources/r, and points Robolectric at the linked resources
(com/android/tools/test_config.properties).
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.bt7086.forumapp"

base = os.path.abspath(sys.argv[1])
target = os.path.join(base, "target")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
gen = os.path.join(target, "generated-sources", "r")
symbols = os.path.join(target, "r-symbols")


def aar_list(name):
    with open(os.path.join(target, name)) as f:
        return [p for p in f.read().strip().split(os.pathsep) if p]


def unpack_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith(".class") and not entry.endswith("module-info.class"):
                z.extract(entry, dest)


def fix_res(res):
    """aapt 10 reads older resource XML than the AARs carry: rewrite what it rejects."""
    for folder in os.listdir(res):
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            new = text
            if folder.startswith("values"):
                new = re.sub(r"<id(\s+name=)", r'<item type="id"\1', new).replace("</id>", "</item>")
                new = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
                new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:)', r"<attr \1", new)
            elif folder.startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(new)


def unpack_aars(aars, classes):
    libraries = []
    for aar in aars:
        dest = os.path.join(target, "aars", os.path.basename(aar)[:-4])
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, "classes.jar")]
        libs = os.path.join(dest, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if os.path.isfile(jar):
                unpack_jar(jar, classes)
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_res(res)
        with open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8") as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        libraries.append((dest, package))
    return libraries


def read_symbols(path):
    """R.txt rows: (type, name) -> (java type, value)."""
    table = {}
    with open(path) as f:
        for line in f:
            if not line.strip():
                continue
            kind, rtype, name, value = line.strip().split(" ", 3)
            table[(rtype, name)] = (kind, value)
    return table


def write_r(package, names, linked):
    types = {}
    for key in names:
        if key in linked:
            types.setdefault(key[0], []).append(key)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("    public static final class %s {" % rtype)
        for key in types[rtype]:
            kind, value = linked[key]
            lines.append("        public static final %s %s = %s;" % (kind, key[1], value))
        lines.append("    }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    main_aars = aar_list("aars-main.txt")
    test_aars = [a for a in aar_list("aars-test.txt") if a not in main_aars]
    libraries = unpack_aars(main_aars, os.path.join(target, "classes"))
    unpack_aars(test_aars, os.path.join(target, "test-classes"))

    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    os.makedirs(symbols, exist_ok=True)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
               "-S", os.path.join(base, "src", "main", "res")]
    for dest, _ in libraries:
        if os.path.isdir(os.path.join(dest, "res")):
            command += ["-S", os.path.join(dest, "res")]
    command += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", symbols,
                "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)

    linked = read_symbols(os.path.join(symbols, "R.txt"))
    written = {APP_PACKAGE}
    for dest, package in libraries:
        r_txt = os.path.join(dest, "R.txt")
        if package in written or not os.path.isfile(r_txt):
            continue
        written.add(package)
        write_r(package, read_symbols(r_txt), linked)

    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, os.path.join(target, "resources.ap_"), APP_PACKAGE))


main()
