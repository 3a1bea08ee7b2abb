# Stand-in for the app's server: answers the screen's POSTed requests from data.json.
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

DATA = json.load(open(os.path.join(os.path.dirname(__file__), 'data.json'), encoding='utf-8'))
ID_KEYS = {'activity': 'activityId', 'lottery': 'lotteryId', 'imageTextLive': 'itLiveId'}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        params = dict(parse_qsl(self.rfile.read(int(self.headers['Content-Length'])).decode()))
        model = params.get('model')
        if model == 'message':
            found = DATA['unread'].get(params.get('token'))
        else:
            found = DATA['pages'].get(model, {}).get(params.get(ID_KEYS.get(model)))
        answer = {'status': 0, 'data': found} if found is not None else {'status': 1, 'message': 'not found'}
        self.send_response(200)
        self.end_headers()
        self.wfile.write(json.dumps(answer).encode())


ThreadingHTTPServer(('127.0.0.1', 8765), Handler).serve_forever()
