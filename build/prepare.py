#!/usr/bin/env python3
"""Build step run by Maven before javac (pom.xml, exec-maven-plugin).

1. Copies src/main/java and stubs/java into target/java-src, leaving out the files named in
   build/excluded.txt, so that javac's source path never pulls an excluded file in, and the
   sources of libraries served as source jars (target/src-jars).
2. Copies src/main/res into target/res and writes values/public.xml (every resource that exists
   gets the id that R.java gives it) and values/r_ids.xml (every R.id, declared).
3. Compiles the resources, with those of the support-library AARs, with Debian's aapt into
   target/resources.apk, adds the AARs' R classes to target/java-src, and writes Robolectric's
   test_config.properties naming the manifest, that apk and the package.
4. Unzips the classes.jar of each AAR (copied into target/aar by Maven) into target/classes,
   which is on the compile and test class path.
5. Writes target/hosts, a hosts file that maps every host name the code's URLs name to this
   machine, for the JVM option -Djdk.net.hosts.file (the stub server listens there).
"""
import io, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src/main/java")
R_JAVA = os.path.join(JAVA, "com/welnoria/app/R.java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
PACKAGE = "com.welnoria.app"
# The stub server's address (pom.xml's stub.address), which target/hosts maps every host name to.
ADDRESS = sys.argv[1] if len(sys.argv) > 1 else "127.0.0.1"


def copy_sources():
    out = os.path.join(TARGET, "java-src")
    shutil.rmtree(out, ignore_errors=True)
    with open(os.path.join(ROOT, "build/excluded.txt")) as f:
        excluded = {l.strip() for l in f if l.strip() and not l.startswith("#")}
    for src in (JAVA, os.path.join(ROOT, "stubs/java")):
        for d, _, names in os.walk(src):
            for n in names:
                rel = os.path.relpath(os.path.join(d, n), src)
                if n.endswith(".java") and rel not in excluded:
                    os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                    shutil.copy(os.path.join(d, n), os.path.join(out, rel))
    import zipfile
    jars = os.path.join(TARGET, "src-jars")
    for jar in os.listdir(jars) if os.path.isdir(jars) else []:
        with zipfile.ZipFile(os.path.join(jars, jar)) as z:
            z.extractall(out, [n for n in z.namelist() if n.endswith(".java")])


def r_ids():
    """{type: {name: id}} from R.java; styleables are left out (they are no resources)."""
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)", line)
        if m and kind != "styleable":
            ids.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr",
              "bool": "bool", "integer": "integer", "array": "array", "string-array": "array",
              "integer-array": "array", "drawable": "drawable"}


def existing(res):
    """(type, xml name) of every resource defined under res."""
    found = set()
    for d in os.listdir(res):
        kind = d.split("-")[0]
        for n in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, n)
            if kind != "values":
                found.add((kind, n.split(".")[0]))
                continue
            text = open(path, encoding="utf-8").read()
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?name=\"[^\"]+\"[^>]*)>", text):
                name = re.search(r"name=\"([^\"]+)\"", attrs).group(1)
                typ = re.search(r"type=\"(\w+)\"", attrs) if tag == "item" else None
                if typ:
                    found.add((typ.group(1), name))
                elif tag in VALUE_TAGS and not name.startswith("android:"):
                    found.add((VALUE_TAGS[tag], name))
    return found


def resources():
    res = os.path.join(TARGET, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, "src/main/res"), res)
    ids = r_ids()
    values = os.path.join(res, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "r_ids.xml"), "w") as f:
        f.write("<resources>\n")
        f.writelines('  <item type="id" name="%s"/>\n' % n for n in ids.get("id", {}))
        f.write("</resources>\n")
    public = []
    for kind, name in sorted(existing(res)):
        rid = ids.get(kind, {}).get(name.replace(".", "_"))
        if rid is not None:
            public.append('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
    with open(os.path.join(values, "public.xml"), "w") as f:
        f.write("<resources>\n" + "".join(public) + "</resources>\n")
    apk = os.path.join(TARGET, "resources.apk")
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    gen = os.path.join(TARGET, "aapt-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    libraries, packages = aar_resources()
    subprocess.run(["aapt", "package", "-f", "-M", manifest, "-S", res] + sum([["-S", l] for l in libraries], [])
                   + ["-I", FRAMEWORK, "-F", apk, "-J", gen, "--auto-add-overlay"], check=True)
    # The libraries' R classes, with the ids of this apk (aapt writes one R.java whatever the
    # package); the app's own R is src/main/java's R.java.
    text = open(os.path.join(gen, "R.java"), encoding="utf-8").read()
    for pkg in packages:
        out = os.path.join(TARGET, "java-src", pkg.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as f:
            f.write(re.sub(r"^package [\w.]+;", "package %s;" % pkg, text, count=1, flags=re.M))
    conf = os.path.join(TARGET, "test-config/com/android/tools")
    os.makedirs(conf, exist_ok=True)
    with open(os.path.join(conf, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, PACKAGE))


def aar_resources():
    """Unzips each AAR's res folder; returns those folders and the AARs' packages."""
    import zipfile
    folders, packages = [], []
    for aar in sorted(n for n in os.listdir(os.path.join(TARGET, "aar")) if n.endswith(".aar")):
        out = os.path.join(TARGET, "aar-res", aar[:-4])
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(os.path.join(TARGET, "aar", aar)) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
            z.extractall(out, names)
        if names:
            folders.append(os.path.join(out, "res"))
    return folders, packages


def aar_classes():
    import zipfile
    out = os.path.join(TARGET, "classes")
    for aar in sorted(n for n in os.listdir(os.path.join(TARGET, "aar")) if n.endswith(".aar")):
        with zipfile.ZipFile(os.path.join(TARGET, "aar", aar)) as outer:
            with zipfile.ZipFile(io.BytesIO(outer.read("classes.jar"))) as z:
                z.extractall(out, [n for n in z.namelist() if n.endswith(".class")])


def hosts():
    names = {"localhost", "up.qiniu.com", "upload.qiniu.com"}
    for d, _, files in os.walk(JAVA):
        for n in files:
            text = open(os.path.join(d, n), encoding="utf-8", errors="replace").read()
            names.update(re.findall(r"https?://([A-Za-z0-9.\-]+)", text))
    with open(os.path.join(TARGET, "hosts"), "w") as f:
        f.writelines("%s %s\n" % (ADDRESS, n) for n in sorted(names))


if __name__ == "__main__":
    os.makedirs(TARGET, exist_ok=True)
    copy_sources()
    resources()
    aar_classes()
    hosts()
