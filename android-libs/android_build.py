#!/usr/bin/env python3
"""Android steps of the Maven build (README, "Android modules"); everything it writes goes under target/.

unpack --pom POM --aars DIR --classes DIR
    android-libs: every AAR that POM names, in its order, goes into the classes folder: classes.jar and libs/*.jar
    as classes, and res/ (rewritten for Debian's aapt), R.txt and AndroidManifest.xml under
    android-res/NNN-artifactId/ for the aapt steps of the modules that depend on it.
main --basedir DIR --build DIR --classpath FILE --java-home DIR [--extra-packages A:B]
    a module with src/main/AndroidManifest.xml: the R of its package (when it ships src/main/res) and of the extra
    packages it names, from its res/ and the android-res of its class path, with non-final ids (the modules that
    depend on it make them anew), compiled into target/classes; its manifest, res/, R packages and the ids its
    hand-written R classes give go under target/classes/android-res/PACKAGE/ for those modules.
test --basedir DIR --build DIR --classpath FILE --java-home DIR [--extra-packages A:B]
    the resource APK, the R classes of every library package that reads its own R, the classes of the AARs on the
    test class path (androidx.test:monitor) and com/android/tools/test_config.properties, all in target/test-classes,
    for Robolectric.
"""
import argparse
import hashlib
import io
import json
import os
import re
import shutil
import subprocess
import sys
import xml.etree.ElementTree as ET
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = 'http://schemas.android.com/apk/res/android'
TOOLS = 'http://schemas.android.com/tools'
POM = '{http://maven.apache.org/POM/4.0.0}'
MIN_SDK, TARGET_SDK = '24', '35'


def log(msg):
    print('[android] ' + msg, flush=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('[android] failed: ' + ' '.join(cmd[:3]) + ' ...')
    return r.stdout


# ---------------------------------------------------------------- unpack (android-libs)

def framework_attrs():
    out = run(['aapt', 'dump', 'resources', FRAMEWORK])
    return set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+): flags=0x40000000', out))


def rewrite_res(path, data, known):
    """For Debian's aapt (API 29): <id name="x"/> becomes <item type="id" name="x"/>; framework attrs that it lacks
    (android:lStar, the API 31 splash-screen attrs) go; a framework attr that a styleable lists gets no format."""
    if not path.endswith('.xml'):
        return data
    text = data.decode('utf-8')
    text = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', text)
    keep = lambda m, kept: kept if m.group(1) in known else ''
    text = re.sub(r'<attr\b[^>]*?name="android:(\w+)"[^>]*?/>',
                  lambda m: keep(m, re.sub(r'\s+format="[^"]*"', '', m.group(0))), text)
    text = re.sub(r'<item\s+name="android:(\w+)"\s*>[^<]*</item>', lambda m: keep(m, m.group(0)), text)
    text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: keep(m, m.group(0)), text)
    return text.encode('utf-8')


def unpack(args):
    pom = ET.parse(args.pom).getroot()
    props = {p.tag[len(POM):]: p.text for p in pom.find(POM + 'properties')}
    sub = lambda s: re.sub(r'\$\{([^}]+)\}', lambda m: props[m.group(1)], s)
    items = [(i.findtext(POM + 'artifactId'), sub(i.findtext(POM + 'version')))
             for i in pom.iter(POM + 'artifactItem') if i.findtext(POM + 'type') == 'aar']
    aars = [os.path.join(args.aars, '%s-%s.aar' % it) for it in items]
    stamp_file = os.path.join(args.classes, 'android-res', 'aars.json')
    stamp = [[a, os.path.getsize(a)] for a in aars] + [hashlib.sha1(open(__file__, 'rb').read()).hexdigest()]
    if os.path.exists(stamp_file) and json.load(open(stamp_file)) == stamp:
        return
    shutil.rmtree(os.path.join(args.classes, 'android-res'), ignore_errors=True)
    owner, known = {}, framework_attrs()
    for n, (aar, (artifact, _)) in enumerate(zip(aars, items)):
        resdir = os.path.join(args.classes, 'android-res', '%03d-%s' % (n, artifact))
        os.makedirs(resdir)
        with zipfile.ZipFile(aar) as z:
            for name in z.namelist():
                if name.endswith('/'):
                    continue
                if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                    add_classes(z.read(name), args.classes, artifact, owner)
                elif name in ('R.txt', 'AndroidManifest.xml') or name.startswith('res/'):
                    out = os.path.join(resdir, name)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(rewrite_res(name, z.read(name), known) if name.startswith('res/') else z.read(name))
    json.dump(stamp, open(stamp_file, 'w'))
    log('unpacked %d AARs into %s' % (len(aars), args.classes))


def add_classes(jar, classes, artifact, owner):
    with zipfile.ZipFile(io.BytesIO(jar)) as z:
        for name in z.namelist():
            if name.endswith('/') or name == 'META-INF/MANIFEST.MF' or name.endswith('module-info.class'):
                continue
            data = z.read(name)
            if name in owner and owner[name][1] != hashlib.sha1(data).digest():
                if name.endswith('.kotlin_module'):  # one per Kotlin module; the compiler reads every one
                    name = name[:-len('.kotlin_module')] + '_' + artifact + '.kotlin_module'
                else:
                    sys.exit('[android] %s is in both %s and %s' % (name, owner[name][0], artifact))
            owner[name] = (artifact, hashlib.sha1(data).digest())
            out = os.path.join(classes, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, 'wb') as f:
                f.write(data)


# ---------------------------------------------------------------- main and test (modules with a manifest)

class Module:
    def __init__(self, args):
        self.basedir, self.build, self.java_home = args.basedir, args.build, args.java_home
        self.manifest = os.path.join(self.basedir, 'src/main/AndroidManifest.xml')
        self.package = ET.parse(self.manifest).getroot().get('package')
        self.res = os.path.join(self.basedir, 'src/main/res')
        self.assets = os.path.join(self.basedir, 'src/main/assets')
        self.work = os.path.join(self.build, 'android')
        self.classpath = [p for p in open(args.classpath).read().strip().split(os.pathsep) if p]
        self.deps = self.dependency_res()
        self.handwritten = handwritten_r(os.path.join(self.basedir, 'src/main/java'))
        self.extra = [p for p in args.extra_packages.split(':') if p and p != self.package]

    def dependency_res(self):
        """android-res folders in class path order (this module's own target/classes first): [(name, dir)]."""
        roots = [os.path.join(self.build, 'classes')]
        for entry in self.classpath:
            if os.path.isdir(entry):
                roots.append(entry)
            elif entry.endswith('.jar') and os.path.exists(entry):
                roots.append(extract_android_res(entry, os.path.join(self.work, 'deps')))
        found = []
        for root in roots:
            base = os.path.join(root, 'android-res')
            if os.path.isdir(base):
                for name in sorted(os.listdir(base)):
                    d = os.path.join(base, name)
                    if os.path.isdir(d) and name != self.package:
                        found.append((name, d))
        return found

    def res_dirs(self):
        dirs = [d for d in (self.public_dir(),) if d]
        if os.path.isdir(self.res):
            dirs.append(self.res)
        return dirs + [os.path.join(d, 'res') for _, d in self.deps if os.path.isdir(os.path.join(d, 'res'))]

    def library_packages(self):
        """{package: the names its R.txt lists, or None for all}: the AARs whose R.txt names anything and the R
        packages that the modules on the class path made (their packages.txt): all of them read their own R."""
        pkgs = {}
        for _, d in self.deps:
            rtxt, made = os.path.join(d, 'R.txt'), os.path.join(d, 'packages.txt')
            if os.path.exists(rtxt) and os.path.getsize(rtxt):
                package = ET.parse(os.path.join(d, 'AndroidManifest.xml')).getroot().get('package')
                pkgs[package] = pkgs.get(package, set()) | set(read_symbols(rtxt))
            elif os.path.exists(made):
                pkgs.update((p, None) for p in open(made).read().split())
        return pkgs

    def merged_manifest(self):
        """The module's manifest with the permissions and components of the manifests on its class path."""
        ET.register_namespace('android', ANDROID)
        ET.register_namespace('tools', TOOLS)
        root = ET.parse(self.manifest).getroot()
        if root.find('uses-sdk') is None:
            root.insert(0, ET.Element('uses-sdk', {'{%s}minSdkVersion' % ANDROID: MIN_SDK,
                                                   '{%s}targetSdkVersion' % ANDROID: TARGET_SDK}))
        app = root.find('application')
        if app is None:
            app = ET.SubElement(root, 'application')
        name = lambda e: e.get('{%s}name' % ANDROID)
        for _, d in self.deps:
            m = os.path.join(d, 'AndroidManifest.xml')
            if not os.path.exists(m):
                continue
            lib = ET.parse(m).getroot()
            for e in lib:
                if e.tag in ('permission', 'uses-permission') and name(e) and \
                        not any(name(x) == name(e) for x in root.findall(e.tag)):
                    root.insert(1, e)
            for e in (lib.find('application') if lib.find('application') is not None else []):
                if name(e) and name(e).startswith('.'):
                    e.set('{%s}name' % ANDROID, lib.get('package') + name(e))
                same = [x for x in app.findall(e.tag) if name(x) == name(e)]
                if not same:
                    app.append(e)
                else:
                    for c in e:
                        if not any(x.tag == c.tag and name(x) == name(c) for x in same[0]):
                            same[0].append(c)
        for e in root.iter():
            for k in [k for k in e.attrib if k.startswith('{%s}' % TOOLS)]:
                del e.attrib[k]
            for k, v in e.attrib.items():
                e.set(k, v.replace('${applicationId}', self.package))
        path = os.path.join(self.work, 'AndroidManifest.xml')
        os.makedirs(self.work, exist_ok=True)
        ET.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)
        return path

    def aapt(self, manifest, java_dir=None, apk=None, symbols=None, extra=(), non_constant=False):
        cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK]
        for d in self.res_dirs():
            cmd += ['-S', d]
        if os.path.isdir(self.assets):
            cmd += ['-A', self.assets]
        if java_dir:
            shutil.rmtree(java_dir, ignore_errors=True)
            os.makedirs(java_dir)
            cmd += ['-m', '-J', java_dir]
        if apk:
            cmd += ['-F', apk]
        if extra:
            cmd += ['--extra-packages', ':'.join(extra)]
        if symbols:
            os.makedirs(symbols, exist_ok=True)
            cmd += ['--output-text-symbols', symbols]
        if non_constant:
            cmd.append('--non-constant-id')
        run(cmd)

    # Numeric ids that the code gives (hand-written R classes, here and upstream) keep their values: aapt gets
    # them as <public> declarations, for the resources that the merged res/ defines.
    def pins(self):
        pins = list(self.handwritten_pins())
        for _, d in self.deps:
            p = os.path.join(d, 'pins.txt')
            if os.path.exists(p):
                pins += [tuple(l.split()) for l in open(p).read().splitlines() if l.strip()]
        return pins

    def handwritten_pins(self):
        for path in self.handwritten.values():
            kind = None
            for line in open(path, encoding='utf-8'):
                c = re.search(r'\bclass\s+(\w+)', line)
                kind = c.group(1) if c else kind
                f = re.search(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
                if f and kind != 'styleable':
                    yield kind, f.group(1), '0x%08x' % int(f.group(2), 0)

    def public_dir(self):
        d = os.path.join(self.work, 'public', 'res')
        return d if os.path.exists(os.path.join(d, 'values/public.xml')) else None

    def write_public(self, manifest):
        shutil.rmtree(os.path.join(self.work, 'public'), ignore_errors=True)
        pins = self.pins()
        if not pins:
            return
        probe = os.path.join(self.work, 'probe.ap_')
        self.aapt(manifest, apk=probe)
        names = {}
        for t, n in re.findall(r'spec resource 0x[0-9a-f]+ [^:]+:(\w+)/(\S+):', run(['aapt', 'dump', 'resources', probe])):
            names[(t, n.replace('.', '_'))] = n
        os.remove(probe)
        seen, lines = set(), []
        for kind, n, value in pins:
            if (kind, n) in names and (kind, n) not in seen and value not in seen:
                seen.update([(kind, n), value])
                lines.append('  <public type="%s" name="%s" id="%s"/>' % (kind, names[(kind, n)], value))
        if lines:
            os.makedirs(os.path.join(self.work, 'public/res/values'))
            with open(os.path.join(self.work, 'public/res/values/public.xml'), 'w') as f:
                f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join(lines))
            log('%d resource ids kept as the code gives them' % len(lines))

    def javac(self, src, out):
        files = [os.path.join(dp, f) for dp, _, fs in os.walk(src) for f in fs if f.endswith('.java')]
        if files:
            run([os.path.join(self.java_home, 'bin', 'javac'), '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                 '-implicit:none', '-d', out] + files)


def handwritten_r(src):
    """{package: path} of the R.java files in a source folder."""
    found = {}
    for dp, dns, fs in os.walk(src):
        if 'R.java' in fs:
            found[os.path.relpath(dp, src).replace(os.sep, '.')] = os.path.join(dp, 'R.java')
    return found


def extract_android_res(jar, into):
    out = os.path.join(into, os.path.basename(jar))
    stamp = os.path.join(out, '.stamp')
    key = '%s %d' % (os.path.getmtime(jar), os.path.getsize(jar))
    if not (os.path.exists(stamp) and open(stamp).read() == key):
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(jar) as z:
            z.extractall(out, [n for n in z.namelist() if n.startswith('android-res/')])
        open(stamp, 'w').write(key)
    return out


def main(args):
    m = Module(args)
    manifest = m.merged_manifest()
    m.write_public(manifest)
    ship = os.path.join(m.build, 'classes', 'android-res', m.package)
    shutil.rmtree(ship, ignore_errors=True)
    os.makedirs(ship)
    shutil.copy(m.manifest, ship)
    pins = list(m.handwritten_pins())
    if pins:
        with open(os.path.join(ship, 'pins.txt'), 'w') as f:
            f.write(''.join('%s %s %s\n' % p for p in pins))
    if os.path.isdir(m.res):
        shutil.copytree(m.res, os.path.join(ship, 'res'))
    made = [p for p in ([m.package] if os.path.isdir(m.res) else []) + m.extra if p not in m.handwritten]
    if made:
        gen = os.path.join(m.build, 'generated-sources', 'android-r')
        m.aapt(manifest, java_dir=gen, extra=m.extra, non_constant=True)
        for dp, _, fs in os.walk(gen):
            if 'R.java' in fs and os.path.relpath(dp, gen).replace(os.sep, '.') not in made:
                os.remove(os.path.join(dp, 'R.java'))
        m.javac(gen, os.path.join(m.build, 'classes'))
        with open(os.path.join(ship, 'packages.txt'), 'w') as f:
            f.write('\n'.join(made) + '\n')
        log('R of %s made' % ', '.join(made))


def read_symbols(path):
    """aapt's R.txt: {(type, name): (java type, value)} in file order."""
    table = {}
    for line in open(path):
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            table[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return table


def write_r(gen, package, table, names):
    """R.java of a library package: the names its own R.txt lists (or all), with the ids of this resource APK."""
    types = {}
    for (t, n), (jt, v) in table.items():
        if names is None or (t, n) in names:
            types.setdefault(t, []).append('    public static final %s %s = %s;' % (jt, n, v))
    path = os.path.join(gen, package.replace('.', os.sep), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for t, fields in types.items():
            f.write('  public static final class %s {\n%s\n  }\n' % (t, '\n'.join(fields)))
        f.write('}\n')


def test(args):
    m = Module(args)
    manifest = m.merged_manifest()
    if m.public_dir() is None:
        m.write_public(manifest)
    packages = m.library_packages()
    apk = os.path.join(m.work, 'resources.ap_')
    symbols = os.path.join(m.work, 'symbols')
    m.aapt(manifest, java_dir=os.path.join(m.work, 'aapt-r'), apk=apk, symbols=symbols)  # symbols come with -J
    table = read_symbols(os.path.join(symbols, 'R.txt'))
    gen = os.path.join(m.work, 'test-r')
    shutil.rmtree(gen, ignore_errors=True)
    made = os.path.join(m.build, 'classes', 'android-res', m.package, 'packages.txt')
    skip = set(m.handwritten) | set(open(made).read().split() if os.path.exists(made) else [])
    written = [p for p in packages if p not in skip and p != m.package]
    for package in written:
        write_r(gen, package, table, packages[package])
    test_classes = os.path.join(m.build, 'test-classes')
    os.makedirs(test_classes, exist_ok=True)
    m.javac(gen, test_classes)
    for entry in m.classpath:  # AARs on the test class path (androidx.test:monitor): their classes
        if entry.endswith('.aar'):
            with zipfile.ZipFile(entry) as aar, zipfile.ZipFile(io.BytesIO(aar.read('classes.jar'))) as z:
                z.extractall(test_classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    config = os.path.join(test_classes, 'com/android/tools/test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (apk, manifest, m.package))
    log('resource APK %s; R of %d library packages' % (apk, len(written)))


if __name__ == '__main__':
    p = argparse.ArgumentParser()
    p.add_argument('step', choices=['unpack', 'main', 'test'])
    for a in ('--pom', '--aars', '--classes', '--basedir', '--build', '--classpath', '--java-home'):
        p.add_argument(a)
    p.add_argument('--extra-packages', default='')
    a = p.parse_args()
    {'unpack': unpack, 'main': main, 'test': test}[a.step](a)
