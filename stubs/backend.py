#!/usr/bin/env python3
"""Stand-in for the SDK's backend server, which can't be had here: a small working replacement.

Keeps customers in memory, each with a token; refuses an email it already has; checks the password
on login and the token on login with token, sign-up and update. Records order events, which
GET /orders/<id>/events reads back. JSON over HTTP on 127.0.0.1.
Usage: python3 stubs/backend.py [PORT]   (0 picks a free port; the port in use is printed)
"""
import json, re, secrets, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

customers, events, lock = [], {}, threading.Lock()


def find(key, value):
    return next((c for c in customers if value and c[key] == value), None)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.handle_request({})

    def do_POST(self):
        self.handle_request(json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}"))

    do_PUT = do_POST

    def handle_request(self, body):
        with lock:
            status, answer = self.route(self.command + " " + self.path, body)
        data = json.dumps(answer).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def route(self, request, body):
        signed_in = find("token", self.headers.get("Authorization", "").removeprefix("Bearer "))
        if request in ("POST /customers", "POST /customers/sign_up") and find("email", body.get("email")):
            return 422, {"error": "email has already been taken"}
        if request == "POST /customers":
            customer = {"id": len(customers) + 1, "token": secrets.token_hex(16), "password": body.get("password"),
                        **{k: body.get(k) for k in ("name", "phone", "email")}}
            customers.append(customer)
            return 201, public(customer)
        if request == "POST /customers/login":
            customer = find("email", body.get("email"))
            if customer and customer["password"] == body.get("password"):
                return 200, public(customer)
            return 401, {"error": "invalid email or password"}
        if request == "POST /customers/login_with_token":
            signed_in = find("token", body.get("token"))
        elif request in ("POST /customers/sign_up", "PUT /customers/me"):
            fields = ("email", "password") if request.startswith("POST") else ("name", "phone")
            if signed_in:
                signed_in.update({k: body.get(k) for k in fields})
        elif match := re.fullmatch(r"(GET|POST) /orders/(\d+)/events", request):
            order_events = events.setdefault(int(match[2]), [])
            if match[1] == "GET":
                return 200, {"events": order_events}
            order_events.append({k: body.get(k) for k in ("event_type", "location_permission_state")})
            return 201, order_events[-1]
        else:
            return 404, {"error": "not found"}
        return (200, public(signed_in)) if signed_in else (401, {"error": "invalid token"})


def public(customer):
    return {k: customer[k] for k in ("id", "token", "name", "phone", "email")}


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
