#!/usr/bin/env python3
"""Stand-in for the app's backend and its file, image and update hosts, on port 80 of this machine.

GET /            the reachability probe: 200 "ok".
GET /<path>      a file from files/ (update.xml, the APK, images).
POST /pub/<call> the request map as JSON; its sqlKey names a block of queries.sql, run against an
                 in-memory SQLite database seeded from seed.sql, with the request's values bound as
                 parameters. The reply is JSON {code, data, page, sessionId}: "00" when rows came
                 back, "01" when none did, "99" on an unknown key or an SQL error.

Each statement of a block puts its rows into data under "LIST", or under the name of a "-- into:"
line before it; "-- into: ." puts the first row's columns at the top of data. loadDataList answers
the rows of the last query as data itself. A request with "page" {currentPage, pageRecordCount}
gets that page of each query and the page counts back.
"""
import json, os, re, sqlite3, sys, threading, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')


def load_queries(path):
    """{sqlKey: [(into, sql), ...]} from the blocks of queries.sql, each headed "-- key: name"."""
    queries, key, into, stmt = {}, None, 'LIST', []
    for line in open(path, encoding='utf-8'):
        m = re.match(r'--\s*(key|into):\s*(\S+)', line)
        if m and m.group(1) == 'key':
            key, into, stmt = m.group(2), 'LIST', []
            queries[key] = []
        elif m:
            into = m.group(2)
        elif line.strip() and not line.strip().startswith('--'):
            stmt.append(line)
            if line.rstrip().endswith(';'):
                queries[key].append((into, ''.join(stmt)))
                into, stmt = 'LIST', []
    return queries


class Params(dict):
    """The request's values; a name the request lacks binds as NULL."""
    def __missing__(self, key):
        return None


db = sqlite3.connect(':memory:', check_same_thread=False)
db.executescript(open(os.path.join(HERE, 'seed.sql'), encoding='utf-8').read())
QUERIES = load_queries(os.path.join(HERE, 'queries.sql'))
lock = threading.Lock()


def run(call, req):
    key = req.get('sqlKey')
    if key not in QUERIES:
        sys.stderr.write('unknown sqlKey %s\n' % key)
        return {'code': '99', 'data': {}}
    params = Params({k: v for k, v in req.items() if not isinstance(v, (dict, list))})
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
    reply = {'code': '00' if found else '01', 'data': rows if call == 'loadDataList' else data}
    if page_out:
        reply['page'] = page_out
    if call == 'login':
        reply['sessionId'] = uuid.uuid4().hex
    return reply


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = os.path.normpath(self.path.split('?')[0]).lstrip('/')
        if not path or path == '.':
            return self.send(200, b'ok', 'text/plain')
        file = os.path.join(FILES, path)
        if not os.path.isfile(file):
            return self.send(404, b'not found', 'text/plain')
        self.send(200, open(file, 'rb').read(), 'application/octet-stream')

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if not self.path.startswith('/pub/'):
            return self.send(404, b'not found', 'text/plain')
        reply = run(self.path[5:], json.loads(body.decode('utf-8')))
        self.send(200, json.dumps(reply, ensure_ascii=False).encode('utf-8'), 'application/json; charset=utf-8')

    def log_message(self, fmt, *args):
        pass


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 80
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('stub server on port %d' % port, flush=True)
    server.serve_forever()
