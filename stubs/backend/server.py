#!/usr/bin/env python3
"""Stand-in for the app's PHP back end (ambu and taxi APIs): serves
/ambu/api/index.php/<route> and /taxi/api/index.php/<route> for every host name
(api.example, dispatch.example, backend.example, ambulance-api.example) on http and https.

Python 3.11 standard library only. Fixed data (ambulance types and rates, drivers,
hospitals, promo codes, stored cards) comes from data.json beside this file; everything
users create is kept in memory for the life of the process. The SMS and mails the real
back end would send are printed to stdout and appended to the log file (default
target/backend/backend.log under the repo root, env BACKEND_LOG) as
  SMS to <mobile>: OTP <otp>
  MAIL to <email>: <text>
each request as "HTTPS POST <path> -> <result>" (HTTP over plain http), and each driver
request and status change as
  REQUEST <id> to driver <driver_id> from passenger <passenger_id>
  REQUEST <id> status <status>        BOOKING <id> status <status>
A run plays the driver by posting driver/editrequest_status (passenger_id, driver_id, status=2),
and, for a booking, driver/editbooking_status (booking_id, status), which this app never calls.
Env: HTTP_PORT (80), HTTPS_PORT (443); the https key and cert come from
target/backend/server.pem, made by certs.sh.
"""
import email.parser
import email.policy
import json
import math
import os
import random
import re
import ssl
import threading
import time
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
OUT = os.path.join(ROOT, "target", "backend")
LOG_PATH = os.environ.get("BACKEND_LOG", os.path.join(OUT, "backend.log"))
UPLOADS = os.path.join(OUT, "uploads")
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

LOCK = threading.RLock()
users, medical, insurance, contacts, friends, requests, bookings = {}, {}, {}, [], [], [], []
cards = list(DATA["cards"])
counters = {}

PROFILE_KEYS = ["name", "dob", "gender", "email", "mobno", "address", "city", "state", "country",
                "pincode", "language", "marital_status", "finance_status", "company_name"]
MEDICAL_KEYS = ["bloodgrp", "medical_condition", "allergies", "medication", "medical_allergy",
                "food_habits", "will_donate_blood", "will_donate_organ", "preferred_hospital",
                "family_history", "remarks"]
INSURANCE_KEYS = ["policy_no", "policy_provider", "policy_name", "policy_start", "policy_end",
                  "coverage_amount", "claim_phoneno"]


def log(line):
    with LOCK:
        print(line, flush=True)
        os.makedirs(os.path.dirname(os.path.abspath(LOG_PATH)), exist_ok=True)
        with open(LOG_PATH, "a", encoding="utf-8") as f:
            f.write(line + "\n")


def next_id(kind, start=1):
    counters[kind] = counters.get(kind, start - 1) + 1
    return str(counters[kind])


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def new_otp():
    return str(random.randint(1000, 9999))


def km_between(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = (math.sin((p2 - p1) / 2) ** 2
         + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lon2 - lon1) / 2) ** 2)
    return 2 * 6371.0 * math.asin(math.sqrt(a))


def to_float(s):
    try:
        return float(s)
    except (TypeError, ValueError):
        return None


def find_user(**kw):
    """The first user whose fields equal all the given non-empty values."""
    for u in users.values():
        if all(v and u.get(k) == v for k, v in kw.items()):
            return u
    return None


def send_sms(mobile, otp):
    log("SMS to %s: OTP %s" % (mobile, otp))


def send_mail(to, text):
    log("MAIL to %s: %s" % (to, text))


def save_upload(field, upload):
    """Stores an uploaded (filename, bytes) under target/backend/uploads; returns its path."""
    if not isinstance(upload, tuple):
        return ""
    os.makedirs(UPLOADS, exist_ok=True)
    name = "%s_%d_%s" % (field, int(time.time() * 1000), os.path.basename(upload[0] or "image"))
    path = os.path.join(UPLOADS, name)
    with open(path, "wb") as f:
        f.write(upload[1])
    return path


def ambulance_type(name):
    for t in DATA["ambulance_types"]:
        if name and t["type"].lower() == name.strip().lower():
            return t
    return None


def driver(driver_id):
    for d in DATA["drivers"]:
        if d["driver_id"] == driver_id:
            return d
    return None


def price(type_name, km, minutes):
    t = ambulance_type(type_name)
    if t is None:
        return None
    return str(int(round(t["base"] + t["per_km"] * km + t["per_min"] * minutes)))


# ---- users and sign-in ----

def login_row(u):
    return {"id": u["id"], "user_id": u["id"], "email": u["email"], "mobno": u["mobno"],
            "password": u["password"], "status": "1", "created": u["created"], "name": u["name"]}


def new_user(name, mobno="", mail=""):
    u = {k: "" for k in PROFILE_KEYS}
    u.update(id=next_id("user", 101), name=name, mobno=mobno, email=mail, password="",
             reg_otp="", login_otp="", fbid="", gid="", user_img="", created=now())
    users[u["id"]] = u
    return u


def registration(p, arg):
    name, mobno, mail = p.get("user_name", ""), p.get("mobile_no", ""), p.get("email", "")
    if not name or not mobno:
        return {"result": "0"}
    if find_user(mobno=mobno):
        return {"result": "1"}
    if mail and find_user(email=mail):
        return {"result": "3"}
    u = new_user(name, mobno, mail)
    u["user_img"] = save_upload("user_img", p.get("user_img"))
    u["reg_otp"] = new_otp()
    send_sms(mobno, u["reg_otp"])
    return {"result": "2"}


def login(p, arg):
    pw = p.get("password", "")
    u = find_user(mobno=p["mobile_no"]) if p.get("mobile_no") else find_user(email=p.get("email", ""))
    if u and pw and (pw == u["password"] or (not u["password"] and pw == u["reg_otp"])):
        return {"result": "1", "data": [login_row(u)]}
    return {"result": "0"}


def create_password(p, arg):
    u = users.get(p.get("user_id", ""))
    if not u or not p.get("password"):
        return {"result": "0"}
    u["password"], u["reg_otp"] = p["password"], ""
    return {"result": "1"}


def mobile_login(p, arg):
    u = find_user(mobno=p.get("mobile", ""))
    if not u:
        return {"result": "0"}
    u["login_otp"] = new_otp()
    send_sms(u["mobno"], u["login_otp"])
    return {"result": "1", "mobile": u["mobno"], "otp": u["login_otp"]}


def check_otp(p, arg):
    u = find_user(mobno=p.get("mobile", ""))
    if not u or not u["login_otp"] or p.get("otp") != u["login_otp"]:
        return {"result": "0"}
    return {"result": "1", "data": [login_row(u)]}


def fb_google_login(p, arg):
    keys = {"facebook": ("fbid", "fbemail", "fbname"), "gmail": ("gid", "gemail", "gname")}
    if p.get("action") not in keys:
        return {"result": "-1"}
    kid, kmail, kname = keys[p["action"]]
    sid, mail, name = p.get(kid, ""), p.get(kmail, ""), p.get(kname, "")
    if not sid:
        return {"result": "0"}
    u = find_user(**{kid: sid}) or find_user(email=mail) or new_user(name, "", mail)
    u[kid] = sid
    return {"result": "1", "id": u["id"], "data": [{kid: sid, kmail: u["email"] or mail, kname: u["name"] or name}]}


def forgot_password(p, arg):
    mail, mobno = p.get("email", ""), p.get("mobno", "")
    if not mail and not mobno:
        return {"result": "-1"}
    u = find_user(email=mail) if mail else find_user(mobno=mobno)
    if not u:
        return {"result": "0"}
    if not u["email"] or (mail and mobno and u["mobno"] != mobno):  # "2": the mobile doesn't match
        return {"result": "2"}
    u["password"], u["reg_otp"] = "%06d" % random.randint(0, 999999), ""
    send_mail(u["email"], "Your new password is %s" % u["password"])
    return {"result": "1"}


def change_password(p, arg):
    u = users.get(p.get("user_id", ""))
    old, new = p.get("old_password", ""), p.get("new_password", "")
    if not u or not old or old != u["password"]:
        return {"result": "0", "message": "Old password is wrong"}
    if new == old:
        return {"result": "2", "message": "New password is the same as before"}
    u["password"] = new
    return {"result": "1", "message": "Password updated"}


# ---- profile, medical record, insurance ----

def getpassengerdetails(p, arg):
    u = users.get(arg)
    if not u:
        return {"result": "0"}
    return {"result": "1", "data": [{k: u[k] for k in PROFILE_KEYS}]}


def profile(p, arg):
    u = users.get(p.get("id", ""))
    if not u:
        return {"result": "0"}
    other = find_user(email=p.get("email", ""))
    if other and other is not u:
        return {"result": "2"}
    if "full_name" in p:
        u["name"] = p["full_name"]
    for k in PROFILE_KEYS[1:]:
        if k in p:
            u[k] = p[k]
    if "user_image" in p:  # multipart variant: photo, blood group and policy dates
        u["user_img"] = save_upload("user_image", p["user_image"])
    if p.get("bloodgrp"):
        upsert(medical, u["id"], MEDICAL_KEYS, {"bloodgrp": p["bloodgrp"]})
    if p.get("policy_no"):
        upsert(insurance, u["id"], INSURANCE_KEYS, {"policy_no": p["policy_no"],
               "policy_start": p.get("policy_fromdate", ""), "policy_end": p.get("policytodate", "")})
    return {"result": "1"}


def upsert(table, uid, keys, p):
    row = table.setdefault(uid, dict({k: "" for k in keys}, id=uid))
    row.update({k: p[k] for k in keys if k in p})


def record_getter(table):
    def get(p, arg):
        row = table.get(arg)
        return {"result": "1", "data": [row]} if row else {"result": "0", "data": []}
    return get


def record_editor(table, keys):
    def edit(p, arg):
        if p.get("id", "") not in users:
            return {"result": "0"}
        upsert(table, p["id"], keys, p)
        return {"result": "1"}
    return edit


# ---- emergency contacts and friends' blood groups ----

def add_emergency_contact(p, arg):
    if p.get("passenger_id", "") not in users or not p.get("name") or not p.get("phone"):
        return {"result": "0"}
    contacts.append({"id": next_id("contact"), "passenger_id": p["passenger_id"], "name": p["name"],
                     "email": p.get("email", ""), "phone": p["phone"], "created": now()})
    return {"result": "1"}


def get_emergency_contact(p, arg):
    rows = [c for c in contacts if c["passenger_id"] == p.get("passenger_id")]
    return {"result": "1" if rows else "0", "data": rows}


def delete_emergencycontact(p, arg):
    for c in contacts:
        if c["id"] == p.get("id") and c["passenger_id"] == p.get("passenger_id"):
            contacts.remove(c)
            return {"result": "1"}
    return {"result": "0"}


def friend_bloodgroup(p, arg):
    if p.get("passenger_id", "") not in users:
        return {"result": "0"}
    friends.append({"id": next_id("friend"), "passenger_id": p["passenger_id"],
                    "friend_name": p.get("friend_name", ""), "blood_group": p.get("blood_group", ""),
                    "gender": p.get("gender", ""), "phone_no": p.get("phone_no", ""), "created": now()})
    return {"result": "1"}


def get_bloodgroup_detail(p, arg):
    rows = [f for f in friends if f["passenger_id"] == p.get("passenger_id")]
    return {"result": "1" if rows else "0", "data": rows}


# ---- drivers, requests, bookings ----

def latlong_all(p, arg):
    return {"result": "1", "data": [{"id": d["id"], "driver_id": d["driver_id"], "latitude": d["latitude"],
                                     "longitude": d["longitude"], "ambulance_type": d["ambulance_type"],
                                     "status": "1", "created": STARTED} for d in DATA["drivers"]]}


def add_request(p, arg):
    d = driver(p.get("driver_id"))
    if not d:
        return {"result": "0"}
    lat, lon = to_float(p.get("lat")), to_float(p.get("Long"))
    dist = km_between(lat, lon, float(d["latitude"]), float(d["longitude"])) if None not in (lat, lon) else 0
    r = {"id": next_id("request"), "driver_id": d["driver_id"], "passenger_id": p.get("userID", ""),
         "pick_location": p.get("locationName", ""), "distance": "%.2f" % dist,
         "status": p.get("status") or "0", "created_by": p.get("userID", ""),
         "formated_id": p.get("formated_id", ""), "booking_type": p.get("booking_type", "")}
    requests.append(r)
    log("REQUEST %s to driver %s from passenger %s" % (r["id"], r["driver_id"], r["passenger_id"]))
    return {"result": "1", "id": r["id"]}


def get_request(p, arg):
    for r in requests:
        if r["id"] == arg:
            keys = ["id", "driver_id", "passenger_id", "pick_location", "distance", "status", "created_by"]
            return {"result": "1", "data": [{k: r[k] for k in keys}]}
    return {"result": "0"}


def editrequest_status(p, arg):
    """Sets the status of the latest request of that passenger to that driver: this app posts
    "1" when a request times out, the driver side posts "2" to accept it."""
    for r in reversed(requests):
        if r["passenger_id"] == p.get("passenger_id", "") and r["driver_id"] == p.get("driver_id"):
            r["status"] = p.get("status", r["status"])
            log("REQUEST %s status %s" % (r["id"], r["status"]))
            return {"result": "1"}
    return {"result": "0"}


def booking(kind):
    def book(p, arg):
        if not p.get("pickUpLat") or not p.get("pickUpLong"):
            return {"result": "0"}
        d = driver(p.get("driver_id")) or {}
        category = p.get("ambuCategory") or d.get("ambulance_type", "")
        pts = [to_float(p.get(k)) for k in ("pickUpLat", "pickUpLong", "dropOffLat", "dropOffLong")]
        fare = price(category, km_between(*pts), 0) if None not in pts else None
        b = {"id": next_id("booking"), "driver_id": p.get("driver_id", ""), "passenger_id": p.get("passanger_id", ""),
             "formated_id": p.get("formated_id", ""), "type": p.get("BookingType") or kind,
             "booking_for": p.get("BookingFor", ""), "type_of_emergency": p.get("TypeOfEmergency", ""),
             "pick_location": p.get("pickUpLocationName", ""), "pick_latitude": p["pickUpLat"],
             "pick_longitude": p["pickUpLong"], "drop_hospital_name": p.get("dropOffHospitalName", ""),
             "drop_latitude": p.get("dropOffLat", ""), "drop_langitude": p.get("dropOffLong", ""),
             "pickup_time": p.get("pick_date_time") or now(), "drop_time": "", "price": fare or "",
             "status": p.get("status") or "0", "pay_status": p.get("pay_status") or "0",
             "ambu_assign_status": "1" if d else "0", "ambu_regis_no": d.get("regis_no", ""),
             "ambu_category": category, "created": now(),
             "first_name": d.get("first_name", ""), "last_name": d.get("last_name", "")}
        bookings.append(b)
        return {"result": "1", "booking_id": b["id"]}
    return book


def editbooking_status(p, arg):
    """Driver side (not called by this app): sets a booking's status, e.g. "2" = driver confirmed."""
    for b in bookings:
        if b["id"] == p.get("booking_id") and p.get("status"):
            b["status"] = p["status"]
            log("BOOKING %s status %s" % (b["id"], b["status"]))
            return {"result": "1"}
    return {"result": "0"}


def booking_details(only_type=None):
    def get(p, arg):
        rows = [b for b in reversed(bookings) if b["passenger_id"] == p.get("passenger_id")
                and (only_type is None or b["type"] == only_type)]
        return {"result": "1" if rows else "0", "data": rows}
    return get


def get_nearhospital(p, arg):
    lat, lon = to_float(p.get("latitude")), to_float(p.get("longitude"))
    if lat is None or lon is None:
        return {"result": "-1"}
    near = []
    for h in DATA["hospitals"]:
        dist = km_between(lat, lon, float(h["latitude"]), float(h["longitude"]))
        if dist <= 50:
            near.append((dist, h))
    near.sort(key=lambda x: x[0])
    keys = ["id", "latitude", "longitude", "email", "name", "address", "contact_mobile", "contact_person", "phone"]
    if not near:
        return {"result": "0"}
    return {"result": "1", "data": [{k: h[k] for k in keys} for _, h in near]}


# ---- rates, promo codes, prices, cards ----

def mileage(p, arg):
    return {"result": "1", "data": [{"type": t["type"], "mileage": str(t["per_km"])} for t in DATA["ambulance_types"]]}


def promo_code(p, arg):
    for c in DATA["promo_codes"]:
        if c["code"].lower() == p.get("code", "").strip().lower():
            if date.fromisoformat(c["expiry"]) < date.today():
                return {"result": "1"}
            return {"result": "2", "data": {"discount": c["discount"]}}
    return {"result": "0"}


def minutes_of(text):
    """'25 mins', '1 hour 5 mins', '12' (minutes) -> minutes."""
    total = 0.0
    for num, unit in re.findall(r"(\d+(?:\.\d+)?)\s*([a-zA-Z]*)", text or ""):
        total += float(num) * (60 if unit[:1].lower() == "h" else 1440 if unit[:1].lower() == "d" else 1)
    return total


def km_of(text):
    """'5.2', '5.2 km', '800 m' -> kilometres; None when there is no number."""
    m = re.search(r"(\d+(?:\.\d+)?)\s*([a-zA-Z]*)", text or "")
    if not m:
        return None
    return float(m.group(1)) / (1000 if m.group(2).lower() == "m" else 1)


def approximate_price(p, arg):
    km = km_of(p.get("distance"))
    if km is None or not p.get("car_type"):
        return {"result": "-1"}
    fare = price(p["car_type"], km, minutes_of(p.get("duration")))
    return {"result": "1", "approximate_price": fare} if fare else {"result": "0"}


def delete_card(p, arg):
    for c in cards:
        if c.get("id") == p.get("card_id"):
            cards.remove(c)
            return {"result": "1", "massage": "Card deleted"}
    return {"result": "0", "massage": "Card not found"}


ROUTES = {
    "passenger/registration": registration,
    "passenger/login": login,
    "passenger/create_password": create_password,
    "passenger/mobile_login": mobile_login,
    "passenger/check_otp": check_otp,
    "passenger/fb_google_login": fb_google_login,
    "passenger/forgot_password": forgot_password,
    "passenger/change_password": change_password,
    "passenger/getpassengerdetails": getpassengerdetails,
    "passenger/profile": profile,
    "passenger/get_medicalrecord": record_getter(medical),
    "passenger/edit_medicalrecord": record_editor(medical, MEDICAL_KEYS),
    "passenger/get_insurance": record_getter(insurance),
    "passenger/edit_insurance": record_editor(insurance, INSURANCE_KEYS),
    "passenger/add_emergency_contact": add_emergency_contact,
    "passenger/get_emergency_contact": get_emergency_contact,
    "passenger/delete_emergencycontact": delete_emergencycontact,
    "passenger/friend_bloodgroup": friend_bloodgroup,
    "passenger/get_bloodgroup_detail": get_bloodgroup_detail,
    "latlong/get/all": latlong_all,
    "driver/addRequest": add_request,
    "passenger/getRequest": get_request,
    "driver/editrequest_status": editrequest_status,
    "booking/normalBooking": booking("normal"),
    "booking/addprebooking": booking("Pre-Booking"),
    "booking/emergencyBooking": booking("emergency"),
    "driver/editbooking_status": editbooking_status,
    "driver/get_nearhospital": get_nearhospital,
    "passenger/get_all_bookingDetails": booking_details(),
    "passenger/get_normal_bookingDetails": booking_details("normal"),
    "passenger/mileage": mileage,
    "passenger/promoCode": promo_code,
    "passenger/get_approximate_price": approximate_price,
    "passenger/delete_card": delete_card,
}
PREFIX = re.compile(r"^/(ambu|taxi)/api/index\.php/(.+?)/*$")
STARTED = now()


# ---- HTTP ----

def read_body(h):
    if "chunked" in h.headers.get("Transfer-Encoding", "").lower():
        body = b""
        while True:
            size = int(h.rfile.readline().split(b";")[0].strip() or b"0", 16)
            if size == 0:
                while h.rfile.readline() not in (b"\r\n", b"\n", b""):
                    pass
                return body
            body += h.rfile.read(size)
            h.rfile.readline()
    return h.rfile.read(int(h.headers.get("Content-Length") or 0))


def parse_params(h, query):
    """Form fields as str; multipart file fields as (filename, bytes)."""
    params = dict(parse_qsl(query, keep_blank_values=True))
    body = read_body(h)
    ctype = h.headers.get("Content-Type", "")
    if ctype.lower().startswith("multipart/form-data"):
        msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(
            b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + body)
        for part in msg.iter_parts():
            name = part.get_param("name", header="content-disposition")
            data = part.get_payload(decode=True) or b""
            if part.get_filename() is not None:
                params[name] = (part.get_filename(), data)
            else:
                params[name] = data.decode(part.get_content_charset() or "utf-8", "replace")
    elif body:
        m = re.search(r"charset=([\w-]+)", ctype)
        params.update(parse_qsl(body.decode("latin-1"), keep_blank_values=True,
                                encoding=m.group(1) if m else "utf-8", errors="replace"))
    return params


class Handler(BaseHTTPRequestHandler):
    server_version = "AmbuBackendStub/1.0"

    def handle_any(self):
        url = urlsplit(self.path)
        m = PREFIX.match(url.path)
        route, arg = (m.group(2), "") if m else ("", "")
        if route not in ROUTES and "/" in route:
            route, arg = route.rsplit("/", 1)
        params = parse_params(self, url.query)
        if not m or route not in ROUTES:
            status, reply = 404, {"result": "-1", "message": "no such route"}
        else:
            with LOCK:
                status, reply = 200, ROUTES[route](params, arg)
        body = json.dumps(reply).encode("utf-8")
        scheme = "HTTPS" if isinstance(self.connection, ssl.SSLSocket) else "HTTP"
        log("%s %s %s -> %s" % (scheme, self.command, url.path, reply["result"]))
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = handle_any

    def log_message(self, fmt, *args):
        pass


class Server(ThreadingHTTPServer):
    request_queue_size = 64


def serve(port, tls):
    srv = Server(("127.0.0.1", port), Handler)
    if tls:
        ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        ctx.load_cert_chain(os.path.join(OUT, "server.pem"))
        srv.socket = ctx.wrap_socket(srv.socket, server_side=True, do_handshake_on_connect=False)
    t = threading.Thread(target=srv.serve_forever, daemon=True)
    t.start()
    return t


if __name__ == "__main__":
    http_port, https_port = int(os.environ.get("HTTP_PORT", 80)), int(os.environ.get("HTTPS_PORT", 443))
    threads = [serve(http_port, False), serve(https_port, True)]
    os.makedirs(OUT, exist_ok=True)
    open(LOG_PATH, "w").close()  # the store starts empty, so its log does too (ids start anew)
    with open(os.path.join(OUT, "server.pid"), "w") as f:
        f.write(str(os.getpid()))
    log("READY http %d https %d" % (http_port, https_port))
    try:
        for t in threads:
            t.join()
    except KeyboardInterrupt:
        pass
