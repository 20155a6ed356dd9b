#!/usr/bin/env python3
"""Stand-in for the app's backend and its file, image and update hosts, on port 80 of this machine.

GET /            the reachability probe: 200 "ok".
GET /<path>      a file from files/ (update.xml, the APK, images), or one uploaded since the start.
POST /pub/<call> the request map as JSON; its sqlKey names a block of queries.sql, run against an
                 in-memory SQLite database seeded from seed.sql, with the request's values bound as
                 parameters. The reply is JSON {code, data, page, sessionId}: "00" when rows came
                 back, "01" when none did (or the code of the block's "-- empty:" line), "99" on an
                 unknown key or an SQL error.
POST /pub/upload one chunk of an attachment (see upload()); "00" when taken, "99" when not.

Each statement of a block puts its rows into data under "LIST", or under the name of a "-- into:"
line before it; "-- into: ." puts the first row's columns at the top of data. loadDataList answers
the rows of the last query as data itself. A request with "page" {currentPage, pageRecordCount}
gets that page of each query and the page counts back. Text that several blocks share stands once
in queries.sql under "-- part: name" (up to the next "-- key:" or "-- part:"); a block takes it in
where a line "-- include: name" stands, as if written there. A request carrying FILE_DATA (a file in
base64) and FILE_NAME has the file written under upload/ of the uploads and its path bound as FILE_PATH.
"""
import atexit, base64, hashlib, json, os, re, shutil, signal, sqlite3, sys, tempfile, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote_to_bytes

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
# Uploaded files, served like those in files/; gone when the server stops.
UPLOADS = tempfile.mkdtemp(prefix='stub-uploads-')
atexit.register(shutil.rmtree, UPLOADS, True)


def load_queries(path):
    """{sqlKey: [(into, sql), ...]} from the blocks of queries.sql, each headed "-- key: name", and
    {sqlKey: code} of the blocks with a line "-- empty: code", their reply when no rows came back."""
    queries, empty, key, into, stmt = {}, {}, None, 'LIST', []
    for line in include_parts(open(path, encoding='utf-8')):
        m = re.match(r'--\s*(key|into|empty):\s*(\S+)', line)
        if m and m.group(1) == 'key':
            key, into, stmt = m.group(2), 'LIST', []
            queries[key] = []
        elif m and m.group(1) == 'empty':
            empty[key] = m.group(2)
        elif m:
            into = m.group(2)
        elif line.strip() and not line.strip().startswith('--'):
            stmt.append(line)
            if line.rstrip().endswith(';'):
                queries[key].append((into, ''.join(stmt)))
                into, stmt = 'LIST', []
    return queries, empty


def include_parts(lines):
    """The lines with each "-- include: name" replaced by the lines of the part "-- part: name" (which
    runs up to the next "-- key:" or "-- part:" and is defined before it is included)."""
    parts, part = {}, None
    for line in lines:
        m = re.match(r'--\s*(key|part|include):\s*(\S+)', line)
        if m and m.group(1) == 'part':
            part = parts[m.group(2)] = []
        elif m and m.group(1) == 'include':
            yield from parts[m.group(2)]
        elif part is not None and not m:
            part.append(line)
        else:
            part = None
            yield line


class Params(dict):
    """The request's values; a name the request lacks binds as NULL."""
    def __missing__(self, key):
        return None


db = sqlite3.connect(':memory:', check_same_thread=False)
db.executescript(open(os.path.join(HERE, 'seed.sql'), encoding='utf-8').read())
QUERIES, EMPTY = load_queries(os.path.join(HERE, 'queries.sql'))
lock = threading.Lock()


def save_upload(data, name):
    """Writes an uploaded file (FILE_DATA, base64) under upload/ of the uploads folder, which the file
    host serves; its path there is bound as FILE_PATH."""
    rel = 'upload/%s_%s' % (uuid.uuid4().hex[:8], os.path.basename(name))
    os.makedirs(os.path.join(UPLOADS, 'upload'), exist_ok=True)
    with open(os.path.join(UPLOADS, rel), 'wb') as f:
        f.write(base64.b64decode(data))
    return rel


def run(call, req):
    key = req.get('sqlKey')
    if key not in QUERIES:
        sys.stderr.write('unknown sqlKey %s\n' % key)
        return {'code': '99', 'data': {}}
    params = Params({k: v for k, v in req.items() if not isinstance(v, (dict, list))})
    if params.get('FILE_DATA') is not None:
        params['FILE_PATH'] = save_upload(params.pop('FILE_DATA'), params.get('FILE_NAME') or 'file')
    page = req.get('page') if isinstance(req.get('page'), dict) else None
    data, rows, found, page_out = {}, [], False, None
    with lock:
        try:
            for into, sql in QUERIES[key]:
                cur = db.execute(sql, params)
                if cur.description is None:
                    continue
                rows = [dict(zip([d[0] for d in cur.description], r)) for r in cur.fetchall()]
                if page:
                    size = int(page.get('pageRecordCount') or 10)
                    current = int(page.get('currentPage') or 1)
                    total = len(rows)
                    rows = rows[(current - 1) * size:current * size]
                    page_out = {'currentPage': str(current), 'pageRecordCount': str(size),
                                'allRecordCount': str(total), 'pageCount': str((total + size - 1) // size)}
                found = found or bool(rows)
                if into == '.':
                    data.update(rows[0] if rows else {})
                else:
                    data[into] = rows
            db.commit()
        except sqlite3.Error as e:
            db.rollback()
            sys.stderr.write('%s: %s\n' % (key, e))
            return {'code': '99', 'data': {}}
    reply = {'code': '00' if found else EMPTY.get(key, '01'), 'data': rows if call == 'loadDataList' else data}
    if page_out:
        reply['page'] = page_out
    if call == 'login':
        reply['sessionId'] = uuid.uuid4().hex
    return reply


def upload(req):
    """One chunk of an attachment, as every upload screen sends it: VEDIO (Base64) is written at
    offset start of the file FILE, or path + "/" + FileName when there is no FILE. The chunk with
    islast "1" carries the whole file's MD5Str: when it matches, the file is kept where the file
    hosts serve it and the sqlKey's block records it against UPLOADID, with :saved_name and
    :saved_path ("/images/..."); when it does not, the file is dropped and the reply is "99"."""
    target = req.get('FILE') or '%s/%s' % (req.get('path') or '', req.get('FileName'))
    rel = os.path.normpath(target).lstrip('/')
    if req.get('sqlKey') not in QUERIES or rel.startswith('..') or not req.get('VEDIO'):
        return {'code': '99', 'data': {}}
    final = os.path.join(UPLOADS, rel)
    part = final + '.part'
    start = int(req.get('start') or 0)
    with lock:
        os.makedirs(os.path.dirname(part), exist_ok=True)
        with open(part, 'r+b' if start and os.path.exists(part) else 'wb') as f:
            f.seek(start)
            f.write(base64.b64decode(req['VEDIO']))
        if str(req.get('islast')) != '1':
            return {'code': '00', 'data': {}}
        with open(part, 'rb') as f:
            md5 = hashlib.md5(f.read()).hexdigest()
        if md5 != str(req.get('MD5Str') or '').lower():
            os.remove(part)
            sys.stderr.write('upload %s: MD5 does not match\n' % rel)
            return {'code': '99', 'data': {}}
        os.replace(part, final)
    reply = run('upload', dict(req, saved_name=os.path.basename(rel), saved_path='/' + rel))
    return {'code': '99' if reply['code'] == '99' else '00', 'data': {}}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        # http.server reads the request line as Latin-1: a name sent as raw UTF-8 or as %XX is
        # taken back to its bytes, percent-decoded, and read as UTF-8.
        path = unquote_to_bytes(self.path.split('?')[0].encode('latin-1')).decode('utf-8', 'replace')
        path = os.path.normpath(path).lstrip('/')
        if not path or path == '.':
            return self.send(200, b'ok', 'text/plain')
        file = os.path.join(FILES, path)
        if not os.path.isfile(file):
            file = os.path.join(UPLOADS, path)
        if not os.path.isfile(file):
            return self.send(404, b'not found', 'text/plain')
        self.send(200, open(file, 'rb').read(), 'application/octet-stream')

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if not self.path.startswith('/pub/'):
            return self.send(404, b'not found', 'text/plain')
        req = json.loads(body.decode('utf-8'))
        reply = upload(req) if self.path == '/pub/upload' else run(self.path[5:], req)
        self.send(200, json.dumps(reply, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub server on port %d' % port, flush=True)
    server.serve_forever()
