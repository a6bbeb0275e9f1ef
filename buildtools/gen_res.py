#!/usr/bin/env python3
"""Resource generator: writes src/main/res from the R references in src/main/java.
Layouts get the views that the file which names them looks up (nearest preceding R.layout),
typed by the casts the code applies. Existing files are left alone (unless --force); missing names are appended to values/*.xml.
Run it after adding R references: python3 buildtools/gen_res.py"""
import os, re, sys, zlib, struct, hashlib, collections, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = ROOT + '/src/main/java'
RES = ROOT + '/src/main/res'
force = '--force' in sys.argv

FRAMEWORK = {}
for pkg, names in {
    'android.widget': 'TextView EditText Button ImageView ImageButton ListView GridView LinearLayout RelativeLayout FrameLayout ScrollView HorizontalScrollView CheckBox RadioButton RadioGroup ProgressBar SeekBar Spinner ToggleButton Switch TableLayout TableRow ExpandableListView ViewFlipper ViewSwitcher AbsListView AdapterView CompoundButton RatingBar VideoView Chronometer TextSwitcher ImageSwitcher GridLayout AutoCompleteTextView CheckedTextView ViewAnimator DatePicker TimePicker NumberPicker Gallery AbsoluteLayout TabHost TabWidget',
    'android.view': 'View ViewGroup SurfaceView TextureView ViewStub',
    'android.webkit': 'WebView',
}.items():
    for n in names.split():
        FRAMEWORK[n] = n if pkg != 'android.webkit' else 'WebView'
ABSTRACT = {'AbsListView': 'ListView', 'AdapterView': 'ListView', 'CompoundButton': 'CheckBox',
            'ViewGroup': 'LinearLayout', 'ViewAnimator': 'ViewFlipper', 'AbsoluteLayout': 'FrameLayout'}
LISTS = {'ListView', 'GridView', 'ExpandableListView', 'WebView', 'ViewPager', 'ScrollView'}
GROUPS = {'LinearLayout', 'RelativeLayout', 'FrameLayout', 'ScrollView', 'HorizontalScrollView', 'RadioGroup',
          'TableLayout', 'TableRow', 'ViewFlipper', 'GridLayout'}
TEXTY = {'TextView', 'Button', 'CheckBox', 'RadioButton', 'ToggleButton', 'Switch', 'CheckedTextView', 'EditText'}

files = sorted(glob.glob(SRC + '/**/*.java', recursive=True))
layout_views = collections.defaultdict(dict)     # layout -> id -> type
layout_roots = {}
id_types = {}
all_refs = collections.defaultdict(set)
string_fmt = set()
containers = set()


def resolve(simple, imports, pkg):
    simple = simple.split('<')[0]
    if '.' in simple:
        return simple
    if simple in imports:
        fq = imports[simple]
        if fq.startswith('android.widget.') or fq.startswith('android.view.') or fq.startswith('android.webkit.'):
            return ABSTRACT.get(simple, simple)
        return fq
    if simple in FRAMEWORK:
        return ABSTRACT.get(simple, simple)
    if os.path.exists(os.path.join(SRC, pkg.replace('.', '/'), simple + '.java')):
        return pkg + '.' + simple
    return None


for f in files:
    t = open(f, encoding='utf-8', errors='replace').read()
    pm = re.search(r'^\s*package\s+([\w.]+);', t, re.M)
    pkg = pm.group(1) if pm else ''
    imports = {m.group(1).split('.')[-1]: m.group(1) for m in re.finditer(r'^\s*import\s+([\w.]+);', t, re.M)}
    for m in re.finditer(r'\bR\.(\w+)\.(\w+)', t):
        all_refs[m.group(1)].add(m.group(2))
    for m in re.finditer(r'String\.format\(\s*\(?\s*[\w.()]*getString\(\s*R\.string\.(\w+)', t):
        string_fmt.add(m.group(1))
    for m in re.finditer(r'getString\(\s*R\.string\.(\w+)\s*,', t):
        string_fmt.add(m.group(1))
    for m in re.finditer(r'new String\[\][^;]*?R\.string\.(\w+)', t):
        string_fmt.add(m.group(1))
    for m in re.finditer(r'\.(?:replace|add|b|a)\(\s*R\.id\.(\w+)\s*,', t):
        containers.add(m.group(1))
    casts = {}
    for m in re.finditer(r'\(\s*([A-Z][\w.]*(?:<[^()]*>)?)\s*\)\s*(?:[\w.]+\s*\.\s*)?(?:\w+\(\s*\)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', t):
        ty = resolve(m.group(1), imports, pkg)
        if ty:
            casts.setdefault(m.group(2), ty)
    layouts = [(m.start(), m.group(1)) for m in re.finditer(r'R\.layout\.(\w+)', t)]
    for m in re.finditer(r'\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.]+\s*\.\s*)?inflate\(\s*(?:[\w.()]+,\s*)?R\.layout\.(\w+)', t):
        ty = resolve(m.group(1), imports, pkg)
        if ty:
            layout_roots[m.group(2)] = ty
    for m in re.finditer(r'R\.id\.(\w+)', t):
        i = m.group(1)
        ty = casts.get(i)
        if ty:
            id_types.setdefault(i, ty)
        prev = [l for p, l in layouts if p < m.start()]
        if prev:
            lay = prev[-1]
            cur = layout_views[lay].get(i)
            if cur is None or (cur == '?' and ty):
                layout_views[lay][i] = ty or '?'

os.makedirs(RES + '/layout', exist_ok=True)


def tag_of(ty):
    if ty in FRAMEWORK or ty in ABSTRACT.values():
        return ty
    return ty


def view_xml(i, ty, indent):
    if ty == '?':
        ty = id_types.get(i, '?')
    unknown = ty == '?'
    if unknown:
        ty = 'FrameLayout' if i in containers else 'TextView'
    simple = ty.split('.')[-1]
    attrs = ['android:id="@+id/%s"' % i, 'android:layout_width="match_parent"']
    if simple in LISTS or simple in ('RecyclerView', 'MapView') or i in containers:
        attrs += ['android:layout_height="0dp"', 'android:layout_weight="1"']
    else:
        attrs.append('android:layout_height="wrap_content"')
    if (unknown and simple == 'TextView') or simple in ('Button', 'CheckBox', 'RadioButton'):
        attrs.append('android:text="%s"' % i)
    if simple == 'EditText':
        attrs.append('android:hint="%s"' % i)
    pad = ' ' * indent
    return pad + '<%s\n%s    %s />\n' % (ty, pad, ('\n%s    ' % pad).join(attrs))


for lay in sorted(all_refs['layout']):
    path = '%s/layout/%s.xml' % (RES, lay)
    if os.path.exists(path) and not force:
        continue
    views = layout_views.get(lay, {})
    root = layout_roots.get(lay, 'LinearLayout')
    rsimple = root.split('.')[-1]
    body = ''.join(view_xml(i, ty, 8 if rsimple in ('ScrollView', 'HorizontalScrollView') else 4)
                   for i, ty in sorted(views.items()))
    ns = 'xmlns:android="http://schemas.android.com/apk/res/android"'
    if rsimple in ('ScrollView', 'HorizontalScrollView'):
        xml = ('<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent">\n'
               '    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n'
               '        android:orientation="vertical">\n%s    </LinearLayout>\n</%s>\n') % (root, ns, body.replace('\n    ', '\n        ') if False else body, root)
    elif rsimple in ('LinearLayout',) or rsimple not in GROUPS and not views:
        if rsimple not in GROUPS and rsimple != 'LinearLayout':
            xml = '<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="wrap_content" />\n' % (root, ns)
        else:
            xml = ('<LinearLayout %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"\n'
                   '    android:orientation="vertical">\n%s</LinearLayout>\n') % (ns, body)
    else:
        if rsimple not in GROUPS:
            root = 'LinearLayout'
        xml = ('<%s %s\n    android:layout_width="match_parent"\n    android:layout_height="match_parent"%s>\n%s</%s>\n') % (
            root, ns, '\n    android:orientation="vertical"' if root.endswith('LinearLayout') else '', body, root)
    open(path, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + xml)


def color_for(name):
    h = hashlib.md5(name.encode()).digest()
    n = name.lower()
    if 'transparent' in n:
        return '#00000000'
    if 'white' in n:
        return '#FFFFFFFF'
    if 'black' in n:
        return '#FF222222'
    if 'gray' in n or 'grey' in n:
        return '#FF888888'
    return '#FF%02X%02X%02X' % (64 + h[0] % 128, 64 + h[1] % 128, 64 + h[2] % 128)


def png(path, rgba, size=24):
    raw = b''.join(b'\x00' + bytes(rgba) * size for _ in range(size))
    def chunk(tag, data):
        c = struct.pack('>I', len(data)) + tag + data
        return c + struct.pack('>I', zlib.crc32(tag + data) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + \
        chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)


os.makedirs(RES + '/drawable', exist_ok=True)
for d in sorted(all_refs['drawable']):
    p = '%s/drawable/%s.png' % (RES, d)
    if glob.glob('%s/drawable*/%s.*' % (RES, d)) and not force:
        continue
    c = color_for(d)
    png(p, [int(c[3:5], 16), int(c[5:7], 16), int(c[7:9], 16), 255])

os.makedirs(RES + '/values', exist_ok=True)
os.makedirs(RES + '/anim', exist_ok=True)


defined = collections.defaultdict(set)
for vf in glob.glob(RES + '/values*/*.xml'):
    for m in re.finditer(r'<(string|color|dimen|bool|item|style|integer|array|string-array|integer-array)\b[^>]*?name="([\w.]+)"(?:[^>]*?type="(\w+)")?', open(vf).read()):
        kind = m.group(3) or {'string-array': 'array', 'integer-array': 'array'}.get(m.group(1), m.group(1))
        defined[kind].add(m.group(2).replace('.', '_'))
for lf in glob.glob(RES + '/*/*.xml'):
    defined['id'] |= set(re.findall(r'@\+id/(\w+)', open(lf).read()))


def write_values(name, kind, fmt):
    missing = sorted(all_refs[kind] - defined[kind])
    if not missing:
        return
    p = '%s/values/%s.xml' % (RES, name)
    old = open(p).read().rsplit('</resources>', 1)[0] if os.path.exists(p) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    open(p, 'w').write(old + ''.join(fmt(n) for n in missing) + '</resources>\n')


write_values('strings', 'string', lambda s: '    <string name="%s">%s</string>\n' % (s, s.replace('_', ' ') + (' %1$s' if s in string_fmt else '')))
write_values('colors', 'color', lambda c: '    <color name="%s">%s</color>\n' % (c, color_for(c)))
write_values('dimens', 'dimen', lambda d: '    <dimen name="%s">48dp</dimen>\n' % d)
write_values('bools', 'bool', lambda d: '    <bool name="%s">false</bool>\n' % d)
write_values('integers', 'integer', lambda d: '    <integer name="%s">1</integer>\n' % d)
write_values('ids', 'id', lambda i: '    <item name="%s" type="id" />\n' % i)
write_values('styles', 'style', lambda s: '    <style name="%s" parent="@android:style/Theme.Dialog">\n        <item name="android:windowNoTitle">true</item>\n    </style>\n' % s)
for a in sorted(all_refs['anim']):
    p = '%s/anim/%s.xml' % (RES, a)
    if os.path.exists(p) and not force:
        continue
    n = a.lower()
    if 'left' in n or 'right' in n:
        frm, to = ('100%', '0') if 'in' in n.split('_') else ('0', '-100%')
        body = '<translate xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromXDelta="%s"\n    android:toXDelta="%s" />\n' % (frm, to)
    else:
        frm, to = ('0', '1') if 'show' in n or 'in' in n.split('_') else ('1', '0')
        body = '<alpha xmlns:android="http://schemas.android.com/apk/res/android"\n    android:duration="300"\n    android:fromAlpha="%s"\n    android:toAlpha="%s" />\n' % (frm, to)
    open(p, 'w').write('<?xml version="1.0" encoding="utf-8"?>\n' + body)
print({k: len(v) for k, v in all_refs.items()}, 'layouts with views:', len(layout_views))
