# Stand-in for the app's backend (the PHP pages under /mobapps/conf/): in memory, starts empty.
"""Answers proxy-form request lines (GET http://<any host>/mobapps/conf/<page>?<query>) on
127.0.0.1:8089, so that the JVM's -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8089 sends the
app's unchanged URLs here. Rows are JSON {"Table": [...]}; writes answer an id or "1", "0" when refused.
"""
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

PREFIX = "/mobapps/conf/"
AVATAR = "http://conf.example/mobapps/conf/images/user.png"
PAGE_SIZE = 10

users, posts, comments = {}, {}, []  # users and posts by id; comments in order
lock = threading.Lock()
next_id = [0]


def new_id():
    next_id[0] += 1
    return str(next_id[0])


def user_row(user, *extra):
    return {k: user[k] for k in ("id", "nick", "email", "img") + extra}


def post_row(post):
    author = users[post["userId"]]
    row = {k: post[k] for k in ("id", "desc", "views", "comments", "date", "time")}
    row.update(nick=author["nick"], img=author["img"])
    return row


def table(rows):
    return json.dumps({"Table": rows})


def get_posts_by_category(q):
    last = q.get("last", "")
    rows = [p for p in posts.values()
            if p["cat"] == q.get("catID") and (not last or int(p["id"]) < int(last))]
    rows.sort(key=lambda p: int(p["id"]), reverse=True)
    return table([post_row(p) for p in rows[:PAGE_SIZE]])


def get_post(q):
    post = posts.get(q.get("postID"))
    return table([post_row(post)] if post else [])


def new_post(q):
    desc, cat = q.get("desc", ""), q.get("cat", "")
    if q.get("userId") not in users or not desc.strip() or cat not in ("1", "2", "3", "4", "5"):
        return "0"
    post = {"id": new_id(), "userId": q["userId"], "desc": desc, "cat": cat, "views": "0",
            "comments": "0", "date": q.get("date", ""), "time": q.get("time", "")}
    posts[post["id"]] = post
    return post["id"]


def add_view(q):
    post = posts.get(q.get("id"))
    if not post:
        return "0"
    post["views"] = str(int(post["views"]) + 1)
    return "1"


def get_comments(q):
    return table([{k: c[k] for k in ("id", "nick", "desc", "time", "date")}
                  for c in comments if c["post"] == q.get("id")])


def add_comment(q):
    post, user, desc = posts.get(q.get("id")), users.get(q.get("userId")), q.get("desc", "")
    if not post or not user or not desc.strip():
        return "0"
    comment = {"id": new_id(), "post": post["id"], "nick": user["nick"], "desc": desc,
               "time": q.get("time", ""), "date": q.get("date", "")}
    comments.append(comment)
    post["comments"] = str(int(post["comments"]) + 1)
    return comment["id"]


def register(q):
    nick, email, password = q.get("nick", ""), q.get("email", ""), q.get("pass", "")
    if not (nick and email and password) or any(u["email"] == email for u in users.values()):
        return "0"
    user = {"id": new_id(), "nick": nick, "email": email, "pass": password, "img": AVATAR, "regid": ""}
    users[user["id"]] = user
    return table([user_row(user)])


def login(q):
    for user in users.values():
        if q.get("email") and user["email"] == q.get("email") and user["pass"] == q.get("pass"):
            return table([user_row(user)])
    return "0"


def get_user_profile(q):
    user = users.get(q.get("id"))
    return table([user_row(user, "regid")] if user else [])


def update_profile(q):
    user, nick, email = users.get(q.get("id")), q.get("nick", ""), q.get("email", "")
    if not user or not nick or not email:
        return "0"
    user.update(nick=nick, email=email)
    return "1"


def update_reg_id(q):
    user = users.get(q.get("id"))
    if not user:
        return "0"
    user["regid"] = q.get("regid", "")
    return "1"


PAGES = {
    "posts/getPostbyCategory.php": get_posts_by_category,
    "posts/getPost.php": get_post,
    "posts/newPost.php": new_post,
    "posts/addView.php": add_view,
    "comments/getComments.php": get_comments,
    "comments/addComment.php": add_comment,
    "user/register.php": register,
    "user/login.php": login,
    "user/getUserProfile.php": get_user_profile,
    "user/updateProfile.php": update_profile,
    "user/updateRegID.php": update_reg_id,
}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        page = url.path[len(PREFIX):] if url.path.startswith(PREFIX) else None
        query = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        if page in PAGES:
            with lock:
                body, kind = PAGES[page](query).encode("utf-8"), "text/html; charset=utf-8"
        elif page == "privacy.php":
            body = "<html><body><h1>سياسة الخصوصية</h1><p>لا ننشر اسماء الكتاب.</p></body></html>".encode("utf-8")
            kind = "text/html; charset=utf-8"
        elif page == "images/user.png":
            with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "user.png"), "rb") as f:
                body, kind = f.read(), "image/png"
        else:
            self.send_error(404)
            return
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("127.0.0.1", 8089), Handler).serve_forever()
