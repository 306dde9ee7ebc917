#!/usr/bin/env python3
# Stands in for the book API server (api.reader.example, the sign-on page and the web sections)
# for local runs and tests. Python 3 standard library only, listens on 127.0.0.1 only; every answer
# is computed from the files under --data (default: stubs/data) and the request.
#
#   python3 stubs/server.py [--port N] [--data DIR] [--token-lifetime SECONDS]
#
# The first stdout line is "listening on http://127.0.0.1:<port>" (--port 0 picks a free port).
# Tokens, one-time sign-on codes, bookmarks and reading events are kept in memory and are lost on exit.

import argparse
import hashlib
import html
import io
import json
import os
import re
import secrets
import sys
import threading
import time
import traceback
import zipfile
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, unquote, urlsplit


class State:
    def __init__(self, data_dir, token_lifetime):
        self.data_dir = data_dir
        self.lifetime = token_lifetime
        self.lock = threading.Lock()
        self.access = {}     # access token -> (username, expiry on time.monotonic())
        self.refresh = {}    # refresh ("remember") token -> username
        self.codes = {}      # one-time sign-on code -> username
        self.bookmarks = {}  # (username, sku) -> bookmark JSON object
        self.events = {}     # username -> set of the reading events received, as canonical JSON

    def load(self, name):
        with open(os.path.join(self.data_dir, name), encoding="utf-8") as f:
            return json.load(f)

    def users(self):
        return {u["username"]: u for u in self.load("users.json")["users"]}

    def books(self):
        return {b["sku"]: b for b in self.load("books.json")["books"]}

    def image(self, name):
        with open(os.path.join(self.data_dir, "images", os.path.basename(name)), "rb") as f:
            return f.read()

    def issue(self, username, remember=None):
        token = secrets.token_hex(16)
        with self.lock:
            self.access[token] = (username, time.monotonic() + self.lifetime)
            if remember is None:
                remember = secrets.token_hex(16)
                self.refresh[remember] = username
        return {"token": token, "remember": remember}

    def check(self, header):
        """(username, None) for a live access token, else (None, status)."""
        parts = (header or "").split(None, 1)
        if len(parts) != 2 or parts[0].lower() != "token":
            return None, "missing_token"
        with self.lock:
            entry = self.access.get(parts[1].strip())
            if entry is None:
                return None, "invalid_token"
            if entry[1] <= time.monotonic():
                del self.access[parts[1].strip()]
                return None, "expired_token"
        return entry[0], None


def build_archive(state, book):
    """Zip of the book's pages as page-1.jpg .. page-N.jpg; fixed dates keep it byte-stable."""
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_STORED) as z:
        for n, page in enumerate(book["pages"], 1):
            z.writestr(zipfile.ZipInfo("page-%d.jpg" % n, (1980, 1, 1, 0, 0, 0)), state.image(page))
    return buf.getvalue()


ARTICLES = ("the ", "a ", "an ", "el ", "la ", "los ", "las ", "un ", "una ")


def title_sort(title):
    t = title.lower()
    return next((t[len(a):] for a in ARTICLES if t.startswith(a)), t)


def build_catalog(state):
    """The catalog JSON read by app.catalog.BookParser."""
    data = state.load("books.json")
    books = []
    for b in data["books"]:
        archive = build_archive(state, b)
        books.append({
            "id": b["id"], "sku": b["sku"], "title": b["title"],
            "titleSort": b.get("titleSort") or title_sort(b["title"]),
            "authors": b["authors"], "series": b.get("series"),
            "archiveHash": hashlib.md5(archive).hexdigest(), "archiveSize": len(archive),
            "languageId": b["languageId"], "levelId": b["levelId"],
            "collectionIds": list(b["collectionIds"]),
        })
    out = {"books": books}
    for key in ("languages", "levels", "collections", "categories"):
        out[key] = data[key]
    return json.dumps(out, ensure_ascii=False).encode("utf-8")


SIGN_ON_PAGE = """<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>Sign on</title></head><body>
<h1>Sign on</h1>%s
<form method="post" action="/authorize">
<input type="hidden" name="response_type" value="%s"><input type="hidden" name="client_id" value="%s">
<p><label>Username <input name="username" value="%s"></label></p>
<p><label>Password <input name="password" type="password"></label></p>
<p><button type="submit">Sign on</button></p>
</form></body></html>
"""

ROUTES = [  # (methods, path pattern, handler name, needs an access token)
    ("POST", r"/api/v1/tokens/?", "tokens", False),
    ("GET", r"/api/v1/user/?", "user", True),
    ("GET", r"/api/v1/library", "library", True),
    ("GET", r"/covers/([^/]+)/([A-Za-z0-9_.-]+)\.jpg", "cover", False),
    ("GET", r"/api/v1/ebooks/archives/([^/]+)\.zip", "archive", True),
    ("GET", r"/api/v1/notifications\.json", "notifications", False),
    ("GET PUT POST", r"/api/v1/bookmarks/([^/]+)", "bookmark", True),
    ("POST", r"/api/v1/events/?", "events", True),
    ("GET POST", r"/authorize", "authorize", False),
    ("GET", r"/authorized", "authorized", False),
    ("GET", r"/api/v1/oauth/arcid/mobile", "oauth", False),
    ("GET", r"/api/v1/section/(collection|level)/([A-Za-z0-9_-]+)\.html", "section", False),
]


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "BookApiStub/1"

    def do_GET(self):
        self.route()

    do_POST = do_PUT = do_DELETE = do_PATCH = do_HEAD = do_OPTIONS = do_GET  # unrouted: 404

    def send(self, code, body=b"", ctype="application/json", headers=()):
        if isinstance(body, (dict, list)):
            body = json.dumps(body).encode("utf-8")
        elif isinstance(body, str):
            body = body.encode("utf-8")
        self.send_response(code)
        for name, value in headers:
            self.send_header(name, value)
        if code not in (204, 304):
            self.send_header("Content-Type", ctype)
            self.send_header("Content-Length", str(len(body)))
            self.end_headers()
            if self.command != "HEAD":
                self.wfile.write(body)
        else:
            self.end_headers()

    def send_tagged(self, body, ctype):
        """200 with an Etag, or 304 when If-none-match carries it (unless Cache-control: no-cache)."""
        etag = '"%s"' % hashlib.md5(body).hexdigest()
        sent = [t.strip() for t in (self.headers.get("If-none-match") or "").split(",")]
        if etag in sent and "no-cache" not in (self.headers.get("Cache-control") or "").lower():
            return self.send(304, headers=[("Etag", etag)])
        self.send(200, body, ctype, [("Etag", etag)])

    def route(self):
        state = self.server.state
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length) if length > 0 else b""  # always drained: keep-alive
        url = urlsplit(self.path)
        query = parse_qs(url.query, keep_blank_values=True)
        for methods, pattern, name, needs_auth in ROUTES:
            m = re.fullmatch(pattern, url.path)
            if m and self.command in methods.split():
                break
        else:
            return self.send(404, {"status": "not_found"})
        user = None
        if needs_auth:
            user, status = state.check(self.headers.get("Authorization"))
            if user is None:
                return self.send(401, {"status": status})
        try:
            getattr(self, "on_" + name)(state, user, [unquote(g) for g in m.groups()], query, body)
        except Exception:
            traceback.print_exc()
            self.send(500, {"status": "server_error"})

    def on_tokens(self, state, _, __, ___, body):
        try:
            req = json.loads(body)
        except ValueError:
            req = None
        if not isinstance(req, dict):
            return self.send(400, {"status": "bad_request"})
        if isinstance(req.get("username"), str) and isinstance(req.get("password"), str):
            account = state.users().get(req["username"])
            if account is None:
                return self.send(400, {"status": "invalid_username"})
            if account["password"] != req["password"]:
                return self.send(400, {"status": "invalid_password"})
            return self.send(200, state.issue(account["username"]))
        if isinstance(req.get("remember"), str):
            with state.lock:
                username = state.refresh.get(req["remember"])
            if username is None:
                return self.send(401, {"status": "invalid_token"})
            return self.send(200, state.issue(username, req["remember"]))
        self.send(400, {"status": "bad_request"})

    def on_user(self, state, user, *_):
        account = state.users().get(user)
        if account is None:
            return self.send(401, {"status": "invalid_token"})
        self.send(200, {k: account[k] for k in ("username", "accountKey", "accountType")})

    def on_library(self, state, _, __, query, ___):
        if "optimize" not in query:  # only the normalized (BookParser) form is served
            return self.send(404, {"status": "not_found"})
        self.send_tagged(build_catalog(state), "application/json; charset=utf-8")

    def on_cover(self, state, _, groups, *__):
        book = state.books().get(groups[0])
        if book is None:
            return self.send(404, {"status": "not_found"})
        self.send_tagged(state.image(book["cover"]), "image/jpeg")

    def on_archive(self, state, _, groups, *__):
        book = state.books().get(groups[0])
        if book is None:
            return self.send(404, {"status": "not_found"})
        self.send(200, build_archive(state, book), "application/zip")

    def on_notifications(self, state, *_):
        self.send(200, state.load("notifications.json")["notifications"])

    def on_bookmark(self, state, user, groups, _, body):
        sku = groups[0]
        book = state.books().get(sku)
        if book is None:
            return self.send(404, {"status": "not_found"})
        if self.command == "GET":
            with state.lock:
                saved = state.bookmarks.get((user, sku))
            return self.send(200, saved) if saved else self.send(404, {"status": "not_found"})
        try:
            req = json.loads(body)
        except ValueError:
            req = None
        page = req.get("page") if isinstance(req, dict) else None
        if (type(page) is not int or not 1 <= page <= len(book["pages"])
                or req.get("sku", sku) != sku):
            return self.send(400, {"status": "bad_request"})
        when = req.get("date")
        if not (isinstance(when, dict) and isinstance(when.get("date"), str)):
            when = {"date": date.today().strftime("%m/%d/%Y")}
        saved = {"sku": sku, "page": page, "date": when}
        with state.lock:
            state.bookmarks[(user, sku)] = saved
        self.send(200, saved)

    def on_events(self, state, user, _, __, body):
        """Takes a JSON array of events; answers the new ones under created, the known under conflicts."""
        try:
            events = json.loads(body)
        except ValueError:
            events = None
        if not isinstance(events, list) or not all(isinstance(e, dict) for e in events):
            return self.send(400, {"status": "bad_request"})
        answer = {"created": [], "conflicts": []}
        with state.lock:
            held = state.events.setdefault(user, set())
            for event in events:
                key = json.dumps(event, sort_keys=True)
                answer["conflicts" if key in held else "created"].append(event)
                held.add(key)
        self.log_message("events from %s: %s", user, json.dumps(answer))
        self.send(200, answer)

    def on_authorize(self, state, _, __, query, body):
        if self.command == "GET":
            if query.get("response_type") != ["code"] or not query.get("client_id", [""])[0]:
                return self.send(400, "<p>Bad sign-on request.</p>", "text/html; charset=utf-8")
            return self.sign_on_page(query, "")
        form = parse_qs(body.decode("utf-8", "replace"), keep_blank_values=True)
        username = form.get("username", [""])[0].strip()
        account = state.users().get(username)
        if account is None or account["password"] != form.get("password", [""])[0]:
            error = "Unknown username." if account is None else "Wrong password."
            return self.sign_on_page(form, error)
        code = secrets.token_urlsafe(12)
        with state.lock:
            state.codes[code] = username
        self.send(302, "", "text/plain", [("Location", "/authorized?code=" + quote(code))])

    def sign_on_page(self, fields, error):
        get = lambda k: html.escape(fields.get(k, [""])[0])
        message = '<p class="error">%s</p>' % html.escape(error) if error else ""
        page = SIGN_ON_PAGE % (message, get("response_type"), get("client_id"), get("username"))
        self.send(200, page, "text/html; charset=utf-8")

    def on_authorized(self, *_):
        self.send(200, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Signed in</title>"
                       "</head><body><h1>Signed in</h1></body></html>", "text/html; charset=utf-8")

    def on_oauth(self, state, _, __, query, ___):
        with state.lock:
            username = state.codes.pop(query.get("code", [""])[0], None)
        if username is None:
            return self.send(400, {"status": "invalid_code"})
        self.send(200, state.issue(username))

    def on_section(self, state, _, groups, *__):
        path = os.path.join(state.data_dir, "sections", groups[0], groups[1] + ".html")
        if not os.path.isfile(path):
            return self.send(204)
        with open(path, "rb") as f:
            self.send(200, f.read(), "text/html; charset=utf-8")


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    p = argparse.ArgumentParser(description="Stand-in for the book API server.")
    p.add_argument("--port", type=int, default=8765, help="0 picks a free port (default 8765)")
    p.add_argument("--data", default=os.path.join(here, "data"), help="data directory")
    p.add_argument("--token-lifetime", type=float, default=3600.0, help="access token seconds")
    args = p.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.state = State(os.path.abspath(args.data), args.token_lifetime)
    print("listening on http://127.0.0.1:%d" % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    sys.exit(main())
