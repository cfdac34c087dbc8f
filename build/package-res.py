#!/usr/bin/env python3
"""Packages src/main/res into target/resources.ap_ with Debian's aapt.

Each resource keeps the id that src/main/java/com/evberia/gx/oatos/R.java gives it: a generated
values/public.xml pins them, so the R.java files of the app stay its R. aapt's own R is not kept.
"""
import os
import re
import shutil
import subprocess
import sys
import tempfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(base, 'src/main/AndroidManifest.xml')
res = os.path.join(base, 'target/res')
given_r = os.path.join(base, 'src/main/java/com/evberia/gx/oatos/R.java')


def read_r(path):
	"""(type, name) -> id for every int constant of an R.java."""
	ids, kind = {}, None
	for line in open(path, encoding='utf-8'):
		m = re.match(r'\s*public static final class (\w+)', line)
		if m:
			kind = m.group(1)
		m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
		if m and kind != 'styleable':
			ids[(kind, m.group(1))] = int(m.group(2), 0)
	return ids


def aapt(*args):
	subprocess.run(['aapt', 'package', '-f', '-M', manifest, '-S', res, '-I', framework] + list(args),
		check=True)


shutil.rmtree(res, ignore_errors=True)
shutil.copytree(os.path.join(base, 'src/main/res'), res)
given = read_r(given_r)
values = os.path.join(res, 'values')
os.makedirs(values, exist_ok=True)
with open(os.path.join(values, 'ids.xml'), 'w', encoding='utf-8') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for kind, name in sorted(given):
		if kind == 'id':
			out.write('\t<item type="id" name="%s"/>\n' % name)
	out.write('</resources>\n')
with tempfile.TemporaryDirectory() as tmp:
	aapt('-J', tmp)
	made = read_r(os.path.join(tmp, 'R.java'))
with open(os.path.join(values, 'public.xml'), 'w', encoding='utf-8') as out:
	out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
	for kind, name in sorted(made):
		if (kind, name) in given:
			out.write('\t<public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, given[(kind, name)]))
	out.write('</resources>\n')
aapt('-F', os.path.join(base, 'target/resources.ap_'))
sys.exit(0)
