#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here.

unpack TARGET: for deps/, unzips each AAR that copy-dependencies put in TARGET/aars: its classes (and libs/*.jar)
  into TARGET/classes (test AARs into TARGET/test-classes), its res, R.txt and manifest into TARGET/aar/NAME,
  with the two forms that Debian's aapt 1 rejects rewritten.
resources ROOT DEPS_TARGET TARGET: for app/, merges the manifest, runs aapt over the app's and the AARs' res
  (R for com.brimevo and TARGET/resources.ap_), writes R for each AAR package from the app's ids, and the
  test_config.properties that Robolectric reads.
"""
import glob
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_AARS = re.compile(r'^(androidx\.test|androidx\.compose\.ui\.ui-test)')


def unpack(target):
    aars = sorted(glob.glob(os.path.join(target, 'aars', '*.aar')))
    stamp = os.path.join(target, 'aar', '.unpacked')
    # Unpacked already from the same AARs: nothing to do.
    if os.path.exists(stamp) and all(os.path.getmtime(a) <= os.path.getmtime(stamp) for a in aars):
        return
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        classes = os.path.join(target, 'test-classes' if TEST_AARS.match(name) else 'classes')
        out = os.path.join(target, 'aar', name)
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                    with zipfile.ZipFile(io.BytesIO(z.read(entry))) as jar:
                        jar.extractall(classes, [n for n in jar.namelist() if n != 'META-INF/MANIFEST.MF'])
                elif entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                    z.extract(entry, out)
        for xml in glob.glob(os.path.join(out, 'res', '*', '*.xml')):
            with open(xml, encoding='utf-8') as f:
                text = f.read()
            fixed = re.sub(r'<id name=', '<item type="id" name=', text).replace('</id>', '</item>')
            fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', fixed)
            fixed = re.sub(r'\s+android:lStar="[^"]*"', '', fixed)
            if fixed != text:
                with open(xml, 'w', encoding='utf-8') as f:
                    f.write(fixed)
    open(stamp, 'w').close()


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            kind, rtype, name, value = line.strip().split(' ', 3)
            symbols[(rtype, name)] = (kind, value)
    return symbols


def write_r(package, entries, out_dir):
    types = {}
    for (rtype, name), (kind, value) in sorted(entries.items()):
        types.setdefault(rtype, []).append(f'    public static {kind} {name} = {value};')
    body = ''.join(f'  public static final class {rtype} {{\n' + '\n'.join(lines) + '\n  }\n'
                   for rtype, lines in sorted(types.items()))
    path = os.path.join(out_dir, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n{body}}}\n')


def resources(root, deps_target, target):
    aars = sorted(d for d in glob.glob(os.path.join(deps_target, 'aar', '*')) if os.path.isdir(os.path.join(d, 'res')))
    with open(os.path.join(root, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8') as f:
        manifest = f.read()
    for d in glob.glob(os.path.join(deps_target, 'aar', '*')):
        if TEST_AARS.match(os.path.basename(d)) and os.path.exists(os.path.join(d, 'AndroidManifest.xml')):
            with open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8') as f:
                found = re.search(r'<application[^>]*>(.*?)</application>', f.read(), re.S)
            if found:
                manifest = manifest.replace('</application>', found.group(1) + '</application>')
    merged = os.path.join(target, 'AndroidManifest.xml')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    symbols_dir = os.path.join(target, 'r-symbols')
    for d in (r_dir, symbols_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    with open(merged, 'w', encoding='utf-8') as f:
        f.write(manifest)
    apk = os.path.join(target, 'resources.ap_')
    command = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', merged, '-I', FRAMEWORK, '-F', apk,
               '-J', r_dir, '--output-text-symbols', symbols_dir, '-S', os.path.join(root, 'src', 'main', 'res')]
    for d in aars:
        command += ['-S', os.path.join(d, 'res')]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        command += ['-A', assets]
    subprocess.run(command, check=True)
    # aapt writes R.java at the top of -J; Kotlin finds Java classes only under their package's folders
    os.renames(os.path.join(r_dir, 'R.java'), os.path.join(r_dir, 'com', 'brimevo', 'R.java'))
    app = read_symbols(os.path.join(symbols_dir, 'R.txt'))
    packages = {}
    for d in aars:
        with open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        if os.path.exists(os.path.join(d, 'R.txt')):
            own = read_symbols(os.path.join(d, 'R.txt'))
            packages.setdefault(package, {}).update({key: app.get(key, value) for key, value in own.items()})
    for package, entries in packages.items():
        write_r(package, entries, r_dir)
    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={merged}\nandroid_resource_apk={apk}\nandroid_custom_package=com.brimevo\n')


if __name__ == '__main__':
    if sys.argv[1] == 'unpack':
        unpack(sys.argv[2])
    else:
        resources(*sys.argv[2:5])
