#!/usr/bin/env python3
"""Stand-in for the app's own REST server (https://rice-app.example/), which can't be had here.

Serves every call of data/api/RestApi.kt and PlainPages.kt under the language path segment, from
data.json beside this file (each language's data, falling back to English), and keeps recipe likes
and raffle entries in memory while it runs.
Start: python3 stubs/server/rest_server.py PORT   (listens on 127.0.0.1:PORT)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LIKES = {recipe['id']: set(recipe.get('liked_by', [])) for recipe in DATA['en']['recipes']}
USED_CODES = set()
RAFFLE_ENTRIES = []


def text(language, key):
    """One value of the language's data, or of the English data when the language lacks it."""
    return DATA.get(language, {}).get(key, DATA['en'][key])


def message(language, key):
    return DATA.get(language, {}).get('messages', {}).get(key, DATA['en']['messages'][key])


def category(language, key, category_id):
    return next((c for c in text(language, key) if c['id'] == category_id), None)


class Handler(BaseHTTPRequestHandler):

    def send(self, status, body, content_type='application/json; charset=utf-8'):
        data = (body if isinstance(body, str) else json.dumps(body, ensure_ascii=False)).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def ok(self, payload, status=True):
        self.send(200, {'status': status, 'message': payload})

    def fail(self, status, language, key):
        self.send(status, {'status': False, 'message': message(language, key)})

    def do_GET(self):
        parts = [unquote(p) for p in urlsplit(self.path).path.strip('/').split('/')]
        language, route = parts[0], parts[1:]
        if route == ['products']:
            self.ok(text(language, 'products'))
        elif route == ['pages', 'products']:
            self.send(200, text(language, 'products_page'), 'text/plain; charset=utf-8')
        elif len(route) == 3 and route[:2] == ['recipes', 'get']:
            device = route[2]
            self.ok([dict({k: v for k, v in r.items() if k != 'liked_by'},
                          like_count=len(LIKES[r['id']]), is_liked=device in LIKES[r['id']])
                     for r in text(language, 'recipes')])
        elif len(route) == 3 and route[:2] == ['verification', 'verify']:
            index = DATA['codes'].get(route[2])
            if index is None:
                self.fail(404, language, 'unknown_code')
            else:
                self.send(200, {'status': True, 'message': message(language, 'verified'),
                                'product': [text(language, 'products')[index]]})
        elif route in (['videos', 'categories'], ['reports', 'categories']):
            key = route[0][:-1] + '_categories'
            self.ok([{'id': c['id'], 'title': c['title']} for c in text(language, key)])
        elif len(route) == 3 and route[0] in ('videos', 'reports') and route[1] == 'lists':
            found = category(language, route[0][:-1] + '_categories', route[2])
            if found is None:
                self.fail(404, language, 'unknown_category')
            else:
                self.ok(found[route[0]])
        else:
            self.fail(404, language, 'not_found')

    def do_POST(self):
        parts = urlsplit(self.path).path.strip('/').split('/')
        language, route = parts[0], parts[1:]
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
        if route == ['recipes', 'like']:
            if not form.get('device_id') or not form.get('recipe_id'):
                self.fail(400, language, 'missing_field')
            elif form['recipe_id'] not in LIKES:
                self.fail(404, language, 'unknown_recipe')
            else:
                likes = LIKES[form['recipe_id']]
                likes.symmetric_difference_update({form['device_id']})
                self.ok(len(likes))
        elif route == ['raffle']:
            fields = ('name', 'email', 'phone', 'code')
            if any(not form.get(field, '').strip() for field in fields):
                self.fail(400, language, 'missing_field')
            elif form['code'] not in DATA['raffle_codes']:
                self.ok(message(language, 'raffle_unknown_code'), status=False)
            elif form['code'] in USED_CODES:
                self.ok(message(language, 'raffle_used_code'), status=False)
            else:
                USED_CODES.add(form['code'])
                RAFFLE_ENTRIES.append({field: form[field] for field in fields})
                self.ok(message(language, 'raffle_entered'))
        else:
            self.fail(404, language, 'not_found')


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print(f'REST stand-in on http://127.0.0.1:{server.server_port}/', flush=True)
    server.serve_forever()
