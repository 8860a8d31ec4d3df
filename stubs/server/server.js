// Stands in for the app's REST API and Socket.IO server: in-memory state seeded from seed.json.
const http = require('http');
const fs = require('fs');
const path = require('path');

const db = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));
const placeholder = fs.readFileSync(path.join(__dirname, 'placeholder.png'));
const reports = [];
const coinsHistory = [];
let callSeq = 0;
db.calls.forEach(c => { c.seq = callSeq++; });

const S = x => String(x);
const now = () => Math.floor(Date.now() / 1000);
const user = id => db.users.find(u => S(u.profileid) === S(id));
const pics = u => (u.profilepic ? [{ profilepic: u.profilepic }] : []);
const products = () => [].concat(...db.coincategories.map(c => c.coinproducts.map(p => Object.assign({ coincategoryid: c.coincategoryid }, p))));
const pairOf = (x, y, a, b) => (S(x) === S(a) && S(y) === S(b)) || (S(x) === S(b) && S(y) === S(a));
const friendRequest = (a, b) => db.friends.find(f => pairOf(f.sprofileid, f.rprofileid, a, b));
const person = u => ({ profileid: u.profileid, name: u.name, nickname: u.nickname, about: u.about, age: u.age, gender: u.gender, location: u.location, status: u.status, profilepics: pics(u) });
const friendItem = (f, me) => {
  const u = user(S(f.sprofileid) === S(me) ? f.rprofileid : f.sprofileid);
  return { sprofileid: f.sprofileid, rprofileid: f.rprofileid, friendstatus: f.friendstatus, profileid: u.profileid, name: u.name, nickname: u.nickname, gender: u.gender, age: u.age, location: u.location, about: u.about, status: u.status, totalstar: u.totalstar, profilepic: u.profilepic };
};
const roomOf = (a, b) => db.chatrooms.find(r => pairOf(r.roomcreatorprofileid, r.roomjoinprofileid, a, b));
const openRoom = (a, b) => {
  let r = roomOf(a, b);
  if (!r) {
    r = { chatroomid: db.chatrooms.reduce((m, x) => Math.max(m, x.chatroomid), 0) + 1, roomcreatorprofileid: Number(a), roomjoinprofileid: Number(b), created: now() };
    db.chatrooms.push(r);
  }
  return r;
};
const recordCall = (a, b) => { if (user(a) && user(b)) db.calls.push({ a: Number(a), b: Number(b), time: now(), seq: callSeq++ }); };
const ok = (message, extra) => Object.assign({ success: true, message }, extra);
const fail = message => ({ success: false, message });

const api = {
  '/user/GetProfileDetail': b => {
    const u = user(b.profileid);
    if (!u) return fail('User not found');
    return ok('Profile detail', {
      data: { profileid: u.profileid, name: u.name, nickname: u.nickname, gender: u.gender, age: u.age, location: u.location, about: u.about, status: u.status, coins: u.coins, profilepics: pics(u), interests: u.interests },
      followersCounts: { followers: db.follows.filter(f => S(f.whomfollow) === S(u.profileid)).length, following: db.follows.filter(f => S(f.whofollow) === S(u.profileid)).length }
    });
  },
  '/user/SendReport': b => { reports.push(b); return ok('Report submitted: ' + b.reason); },
  '/follower/SendFriendRequest': b => {
    if (!user(b.sprofileid) || !user(b.rprofileid)) return fail('User not found');
    const f = friendRequest(b.sprofileid, b.rprofileid);
    if (f) return fail(f.friendstatus === 1 ? 'Already friends' : 'Friend request already sent');
    db.friends.push({ sprofileid: Number(b.sprofileid), rprofileid: Number(b.rprofileid), friendstatus: 0 });
    return ok('Friend request sent');
  },
  '/follower/VerifyFriendRequest': b => {
    const f = friendRequest(b.sprofileid, b.rprofileid);
    if (!f) return fail('No friend request');
    f.friendstatus = Number(b.status);
    return ok(f.friendstatus === 1 ? 'Friend request accepted' : 'Friend request rejected');
  },
  '/follower/SendFollowRequest': b => {
    if (!user(b.whofollow) || !user(b.whomfollow)) return fail('User not found');
    if (db.follows.find(f => S(f.whofollow) === S(b.whofollow) && S(f.whomfollow) === S(b.whomfollow))) return fail('Already following');
    db.follows.push({ whofollow: Number(b.whofollow), whomfollow: Number(b.whomfollow) });
    return ok('Followed');
  },
  '/follower/GetAllFriends': b => ok('Friends', { data: db.friends.filter(f => f.friendstatus !== -1 && (S(f.sprofileid) === S(b.profileid) || S(f.rprofileid) === S(b.profileid))).map(f => friendItem(f, b.profileid)) }),
  '/follower/GetBlockList': b => ok('Block list', { data: db.friends.filter(f => f.friendstatus === -1 && (S(f.sprofileid) === S(b.profileid) || S(f.rprofileid) === S(b.profileid))).map(f => friendItem(f, b.profileid)) }),
  '/follower/GetFollowerFollowing': b => ok('Followers and following', {
    follower: db.follows.filter(f => S(f.whomfollow) === S(b.profileid)).map(f => person(user(f.whofollow))),
    following: db.follows.filter(f => S(f.whofollow) === S(b.profileid)).map(f => person(user(f.whomfollow)))
  }),
  '/call/GetAllVideoCallHistory': b => {
    const me = S(b.profileid), seen = new Set(), people = [];
    db.calls.filter(c => S(c.a) === me || S(c.b) === me).sort((x, y) => y.time - x.time || y.seq - x.seq).forEach(c => {
      const other = S(c.a) === me ? c.b : c.a;
      if (!seen.has(S(other))) { seen.add(S(other)); people.push(user(other)); }
    });
    const limit = Number(b.limit) || 10, offset = Number(b.offset) || 0;
    return ok('Video call history', { data: people.slice(offset * limit, offset * limit + limit).map(u => Object.assign(person(u), { status: S(u.status) })) });
  },
  '/coins/GetAllCoinCategory': () => ok('Coin categories', { data: db.coincategories.map(c => ({ coincategoryname: c.coincategoryname, coinproducts: c.coinproducts.map(p => Object.assign({ coincategoryid: c.coincategoryid }, p)) })) }),
  '/coins/SendGiftSticker': b => {
    const s = user(b.sprofileid), r = user(b.rprofileid), p = products().find(x => S(x.coinproductid) === S(b.coinproductid));
    if (!s || !r || !p) return fail('Not found');
    const price = Number(p.productcoinamount);
    if (s.coins < price) return fail('Not enough coins');
    s.coins -= price;
    r.coins += price;
    let inv = db.inventory.find(i => S(i.profileid) === S(s.profileid) && S(i.coinproductid) === S(p.coinproductid));
    if (!inv) db.inventory.push(inv = { profileid: s.profileid, coinproductid: p.coinproductid, totalsent: 0 });
    inv.totalsent++;
    return ok('Sent');
  },
  '/coins/SendStar': b => {
    const r = user(b.recieverprofileid);
    if (!r) return fail('User not found');
    r.totalstar++;
    return ok('Star sent');
  },
  '/coins/AddCoinsHistoryToProfile': b => {
    const u = user(b.profileid), coins = Number(b.coins);
    if (!u) return fail('User not found');
    if (b.expencetype === 'Exit') {
      if (u.coins < coins) return fail('Not enough coins');
      u.coins -= coins;
    } else u.coins += coins;
    coinsHistory.push(b);
    return ok('Coins updated');
  },
  '/coins/GetInventory': b => ok('Inventory', {
    data: db.inventory.filter(i => S(i.profileid) === S(b.profileid)).map(i => {
      const p = products().find(x => S(x.coinproductid) === S(i.coinproductid));
      return { productimage: p.productimage, productname: p.productname, productcoinamount: p.productcoinamount, totalsent: S(i.totalsent) };
    })
  }),
  '/coins/GetAllCoinOffers': () => ok('Offers', { data: db.offers }),
  '/chat/GetAllChatRoom': b => ok('Chat rooms', {
    data: db.chatrooms.filter(r => S(r.roomcreatorprofileid) === S(b.profileid) || S(r.roomjoinprofileid) === S(b.profileid)).map(r => {
      const msgs = db.messages.filter(m => S(m.chatroomid) === S(r.chatroomid)), last = msgs[msgs.length - 1] || {};
      const u = user(S(r.roomcreatorprofileid) === S(b.profileid) ? r.roomjoinprofileid : r.roomcreatorprofileid);
      return { chatroomid: r.chatroomid, roomcreatorprofileid: r.roomcreatorprofileid, roomjoinprofileid: r.roomjoinprofileid, chatmessage: last.chatmessage || '', chatdatetime: S(last.chatdatetime || r.created || 0), name: u.name, nickname: u.nickname, profilepic: u.profilepic, unread: S(msgs.filter(m => !m.read && S(m.chatrecieverprofileid) === S(b.profileid)).length), status: u.status, type: last.type || 'msg' };
    }).sort((x, y) => Number(y.chatdatetime) - Number(x.chatdatetime))
  }),
  '/chat/GetAllChatMessages': b => {
    const msgs = db.messages.filter(m => S(m.chatroomid) === S(b.chatroomid));
    msgs.forEach(m => { if (S(m.chatrecieverprofileid) === S(b.profileid)) m.read = true; });
    return ok('Chat messages', { data: msgs.map(m => ({ chatprofileid: m.chatprofileid, chatrecieverprofileid: m.chatrecieverprofileid, chatroomid: m.chatroomid, chatmessage: m.chatmessage, type: m.type, chatdatetime: m.chatdatetime })) });
  }
};

const server = http.createServer((req, res) => {
  const send = (code, obj) => { res.writeHead(code, { 'Content-Type': 'application/json' }); res.end(JSON.stringify(obj)); };
  const url = req.url.split('?')[0];
  if (req.method === 'GET' && /^\/images\/[^/]+\/[^/]+$/.test(url)) {
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': placeholder.length });
    return res.end(placeholder);
  }
  const handler = req.method === 'POST' && url.startsWith('/api/') && api[url.slice(4)];
  if (!handler) return send(404, fail('Not found'));
  let body = '';
  req.on('data', d => { body += d; });
  req.on('end', () => {
    let b = {};
    try { b = body ? JSON.parse(body) : {}; } catch (e) { return send(400, fail('Bad JSON')); }
    try { send(200, handler(b)); } catch (e) { console.log('error ' + url + ' ' + e.message); send(500, fail(e.message)); }
  });
});

const io = require('socket.io')(server);
const sockets = {};   // profile id (text) -> socket
const waiting = [];   // {socket, username, last}
const partner = new Map();

const idOf = (socket, name) => socket.pid || (user(name) ? S(name) : (db.users.find(u => u.username === name) || {}).profileid);
const to = (id, event, data) => { const s = sockets[S(id)]; if (s && s.connected) { s.emit(event, data); return true; } return false; };
const leave = socket => {
  const i = waiting.findIndex(w => w.socket === socket);
  if (i >= 0) waiting.splice(i, 1);
  const p = partner.get(socket);
  if (p) { partner.delete(socket); partner.delete(p); p.emit('videocallend', {}); }
};

io.on('connection', socket => {
  socket.use((packet, next) => {
    const d = packet[1];
    console.log(packet[0] + ' ' + String(d && typeof d === 'object' && Object.keys(d).length === 1 && 'username' in d ? d.username : JSON.stringify(d)).slice(0, 200));
    next();
  });
  const on = (ev, fn) => socket.on(ev, (d, ack) => { try { fn(d || {}, ack); } catch (e) { console.log('error ' + ev + ' ' + e.message); } });
  on('connected', (d, ack) => {
    socket.pid = S(d.username);
    sockets[socket.pid] = socket;
    if (typeof ack === 'function') ack(true);
  });
  on('createvideocallchannel', d => {
    leave(socket);
    const me = { socket, username: S(d.username), last: S(d.lastConnectedUser) };
    const i = waiting.findIndex(w => w.socket !== socket && w.username !== me.username && w.username !== me.last && w.last !== me.username);
    if (i < 0) { waiting.push(me); return socket.emit('nouser', {}); }
    const w = waiting.splice(i, 1)[0];
    partner.set(socket, w.socket);
    partner.set(w.socket, socket);
    w.socket.emit('videocallstart', { username: me.username, iscreator: true });
    socket.emit('videocallstart', { username: w.username, iscreator: false });
    recordCall(idOf(w.socket, w.username), idOf(socket, me.username));
  });
  on('videomessage', d => { const p = partner.get(socket); if (p) p.emit('videomessage', d); });
  on('findnext', () => leave(socket));
  on('bye', () => leave(socket));
  on('disconnect', () => {
    console.log('disconnect ' + (socket.pid || socket.id));
    leave(socket);
    if (socket.pid && sockets[socket.pid] === socket) delete sockets[socket.pid];
  });
  on('requestforvideocall', d => { if (!to(d.callrecieverprofileid, 'requestforvideocall', d)) socket.emit('videofriendoffline', d); });
  on('acceptvideocall', d => { recordCall(d.callerprofileid, d.callrecieverprofileid); to(d.callerprofileid, 'acceptvideocall', d); });
  on('videostream', d => to(d.friendid, 'videostream', d));
  ['rejectvideocall', 'endvideocall'].forEach(ev => on(ev, d => {
    to(S(d.callerprofileid) === socket.pid ? d.callrecieverprofileid : d.callerprofileid, ev, d);
  }));
  on('chatconnection', d => {
    socket.pid = S(d.username);
    if (!sockets[socket.pid] || !sockets[socket.pid].connected) sockets[socket.pid] = socket;
  });
  on('chatroomconnection', d => socket.emit('chatconnected', { chatroomid: openRoom(d.username, d.friendname).chatroomid }));
  on('chatmessages', d => {
    const room = d.chatroomid != null && db.chatrooms.find(r => S(r.chatroomid) === S(d.chatroomid)) || openRoom(d.chatprofileid, d.chatrecieverprofileid);
    const m = Object.assign({}, d, { chatroomid: d.chatroomid != null ? d.chatroomid : room.chatroomid, chatdatetime: now() });
    db.messages.push({ chatroomid: room.chatroomid, chatprofileid: Number(d.chatprofileid), chatrecieverprofileid: Number(d.chatrecieverprofileid), chatmessage: d.chatmessage, type: d.type || 'msg', chatdatetime: m.chatdatetime, read: false });
    to(d.chatrecieverprofileid, 'chatmessagesreceived', m);
  });
});

server.listen(Number(process.env.PORT || 3000), '127.0.0.1', () => console.log('LISTENING ' + server.address().port));
