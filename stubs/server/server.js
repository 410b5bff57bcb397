// Stand-in for the app's backend (REST under /api/, images under /images/, Socket.IO at the root); data kept in memory.
'use strict';
const http = require('node:http');
const fs = require('node:fs');
const os = require('node:os');
const path = require('node:path');
const zlib = require('node:zlib');
const crypto = require('node:crypto');
const busboy = require('busboy');
const { Server } = require('socket.io');

const DAY_MS = 24 * 60 * 60 * 1000;
const psychics = JSON.parse(fs.readFileSync(path.join(__dirname, 'psychics.json'), 'utf8'));
const psychicById = new Map(psychics.map((p) => [p._id, p]));

const users = new Map();          // _id -> user (psychic accounts use the psychic's _id)
const usersByGuid = new Map();    // guid -> user
const tokens = new Map();         // token -> { userId, expDate: Date }
const conversations = new Map();  // `${userId}|${psychicId}` -> { conversationId, userId, psychicId, messages: [] }
const readIds = new Set();        // ids of messages the recipient has marked read
const uploads = new Map();        // stored name -> mime type
let messageSeq = 0;

const uploadDir = fs.mkdtempSync(path.join(os.tmpdir(), 'mypsychic-uploads-'));
const cleanUp = () => fs.rmSync(uploadDir, { recursive: true, force: true });
process.on('exit', cleanUp);
for (const sig of ['SIGINT', 'SIGTERM']) process.on(sig, () => process.exit(0));

const newId = (bytes = 12) => crypto.randomBytes(bytes).toString('hex');

// ---------- PNG images (solid colour, generated in memory) ----------
const CRC_TABLE = Array.from({ length: 256 }, (_, n) => {
  let c = n;
  for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
  return c >>> 0;
});
function crc32(buf) {
  let c = 0xffffffff;
  for (const b of buf) c = CRC_TABLE[(c ^ b) & 0xff] ^ (c >>> 8);
  return (c ^ 0xffffffff) >>> 0;
}
function pngChunk(type, data) {
  const len = Buffer.alloc(4);
  len.writeUInt32BE(data.length);
  const body = Buffer.concat([Buffer.from(type, 'ascii'), data]);
  const crc = Buffer.alloc(4);
  crc.writeUInt32BE(crc32(body));
  return Buffer.concat([len, body, crc]);
}
function solidPng(size, [r, g, b]) {
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(size, 0);
  ihdr.writeUInt32BE(size, 4);
  ihdr[8] = 8; // bit depth
  ihdr[9] = 2; // colour type RGB (compression, filter, interlace stay 0)
  const row = Buffer.alloc(1 + size * 3); // filter byte 0, then pixels
  for (let x = 0; x < size; x++) row.set([r, g, b], 1 + x * 3);
  const raw = Buffer.concat(Array(size).fill(row));
  return Buffer.concat([
    Buffer.from([0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a]),
    pngChunk('IHDR', ihdr), pngChunk('IDAT', zlib.deflateSync(raw)), pngChunk('IEND', Buffer.alloc(0)),
  ]);
}
// One image per path named in the data file; the colour comes from a hash of the path, so each differs.
const images = new Map();
for (const p of psychics) {
  for (const kind of ['avatar', 'icon', 'coverImage']) {
    if (p[kind]) images.set(p[kind], solidPng(64, [...crypto.createHash('md5').update(p[kind]).digest().subarray(0, 3)]));
  }
}

// ---------- data helpers ----------
const noSubscription = () => ({ isPremium: false, isTrial: false, isUnlimited: false, transactionId: null });
const hasSubscription = (u) => !!(u.subscription.isPremium || u.subscription.isTrial || u.subscription.isUnlimited);
const publicUser = (u) => ({
  _id: u._id, guid: u.guid, createdDate: u.createdDate, lastReadingGiven: u.lastReadingGiven,
  subscription: u.subscription, latestChattedPsychicId: u.latestChattedPsychicId,
});
function issueToken(user) {
  const token = newId(32);
  const expDate = new Date(Date.now() + 30 * DAY_MS);
  tokens.set(token, { userId: user._id, expDate });
  return { userId: user._id, token, expDate: expDate.toISOString(), subscription: user.subscription };
}
function userForToken(token) {
  const t = token && tokens.get(token);
  if (!t) return null;
  if (t.expDate.getTime() <= Date.now()) { tokens.delete(token); return null; }
  return users.get(t.userId) || null;
}
function conversationFor(userId, psychicId, create) {
  const key = `${userId}|${psychicId}`;
  if (!conversations.has(key) && create) {
    conversations.set(key, { conversationId: newId(), userId, psychicId, messages: [] });
  }
  return conversations.get(key) || null;
}
const publicMessage = (m) => { const { seq, ...rest } = m; return rest; };
const lastMessage = (c) => c.messages[c.messages.length - 1];
const isFirstMessage = (c) => !c.messages.some((m) => m.from === c.userId);
const hasUnread = (c) => c.messages.some((m) => m.to === c.userId && !readIds.has(m._id));

// ---------- HTTP ----------
class HttpError extends Error {
  constructor(status, message) { super(message); this.status = status; }
}
function send(res, status, body, type = 'application/json; charset=utf-8') {
  const buf = Buffer.isBuffer(body) ? body : Buffer.from(JSON.stringify(body));
  res.writeHead(status, { 'Content-Type': type, 'Content-Length': buf.length });
  res.end(buf);
}
const ok = (res, data, message = 'Success') => send(res, 200, { message, data: data === undefined ? null : data });

function readJson(req) {
  return new Promise((resolve, reject) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('error', reject);
    req.on('end', () => {
      const text = Buffer.concat(chunks).toString('utf8').trim();
      if (!text) return resolve({});
      try {
        const body = JSON.parse(text);
        if (body === null || typeof body !== 'object' || Array.isArray(body)) throw new Error('not an object');
        resolve(body);
      } catch (e) {
        reject(new HttpError(400, 'Invalid JSON body'));
      }
    });
  });
}

function receiveUpload(req) {
  return new Promise((resolve, reject) => {
    let bb;
    try { bb = busboy({ headers: req.headers }); } catch (e) {
      return reject(new HttpError(400, 'Expected a multipart/form-data body'));
    }
    let stored = null;
    let writing = Promise.resolve();
    bb.on('file', (field, stream, info) => {
      if (field !== 'file' || stored) { stream.resume(); return; }
      const ext = (path.extname(info.filename || '').toLowerCase().match(/^\.[a-z0-9]{1,8}$/) || [''])[0];
      stored = newId() + ext;
      uploads.set(stored, info.mimeType || 'application/octet-stream');
      const out = fs.createWriteStream(path.join(uploadDir, stored));
      writing = new Promise((done, fail) => { out.on('finish', done); out.on('error', fail); });
      stream.pipe(out);
    });
    bb.on('error', () => reject(new HttpError(400, 'Malformed multipart body')));
    bb.on('close', () => {
      if (!stored) return reject(new HttpError(400, 'Missing file field "file"'));
      writing.then(() => resolve(stored), reject);
    });
    req.pipe(bb);
  });
}

function serveImage(req, res, rel) {
  if (images.has(rel)) return send(res, 200, images.get(rel), 'image/png');
  const m = rel.match(/^uploads\/([A-Za-z0-9]+(?:\.[a-z0-9]+)?)$/);
  if (m && uploads.has(m[1])) return send(res, 200, fs.readFileSync(path.join(uploadDir, m[1])), uploads.get(m[1]));
  throw new HttpError(404, 'Not found');
}

async function handleApi(req, res, route) {
  const method = req.method;
  if (method === 'POST' && route === 'identity/signup-or-signin') {
    const body = await readJson(req);
    if (typeof body.guid !== 'string' || !body.guid) throw new HttpError(400, 'guid is required');
    let user = usersByGuid.get(body.guid);
    if (!user) {
      const psychicId = body.guid.startsWith('psychic:') ? body.guid.slice('psychic:'.length) : null;
      if (psychicId !== null && !psychicById.has(psychicId)) throw new HttpError(404, 'Unknown psychic');
      user = {
        _id: psychicId || newId(), guid: body.guid, createdDate: new Date().toISOString(), lastReadingGiven: false,
        subscription: noSubscription(), latestChattedPsychicId: null, isPsychic: !!psychicId, playerIds: [],
      };
      users.set(user._id, user);
      usersByGuid.set(user.guid, user);
    }
    return ok(res, issueToken(user));
  }

  const auth = req.headers.authorization;
  const user = userForToken(auth ? String(auth).replace(/^Bearer\s*/i, '').trim() : null);
  if (!user) throw new HttpError(401, 'Unauthorized');
  const convMatch = route.match(/^conversations\/([^/]+)$/);
  const psychicMatch = route.match(/^psychics\/([^/]+)$/);

  if (method === 'GET' && route === 'identity/renew-token') return ok(res, issueToken(user));
  if (method === 'GET' && route === 'profile') return ok(res, publicUser(user));
  if (method === 'POST' && route === 'devices') {
    const body = await readJson(req);
    if (typeof body.playerId !== 'string' || !body.playerId) throw new HttpError(400, 'playerId is required');
    if (!user.playerIds.includes(body.playerId)) user.playerIds.push(body.playerId);
    return ok(res, null);
  }
  if (method === 'GET' && route === 'psychics') return ok(res, psychics);
  if (method === 'GET' && psychicMatch) {
    const p = psychicById.get(decodeURIComponent(psychicMatch[1]));
    if (!p) throw new HttpError(404, 'Psychic not found');
    return ok(res, p);
  }
  if (method === 'GET' && route === 'conversations') {
    const list = [...conversations.values()]
      .filter((c) => c.userId === user._id && c.messages.length > 0)
      .sort((a, b) => lastMessage(b).seq - lastMessage(a).seq)
      .map((c) => ({
        conversationId: c.conversationId, psychic: psychicById.get(c.psychicId),
        message: publicMessage(lastMessage(c)), isFirstMessage: isFirstMessage(c),
      }));
    return ok(res, list);
  }
  if ((method === 'GET' || method === 'PUT') && convMatch) {
    const psychic = psychicById.get(decodeURIComponent(convMatch[1]));
    if (!psychic) throw new HttpError(404, 'Psychic not found');
    const c = conversationFor(user._id, psychic._id, method === 'GET');
    if (method === 'PUT') {
      if (c) c.messages.filter((m) => m.to === user._id).forEach((m) => readIds.add(m._id));
      return ok(res, null);
    }
    return ok(res, {
      conversationId: c.conversationId, psychic,
      message: c.messages.length ? publicMessage(lastMessage(c)) : null,
      messages: c.messages.map(publicMessage), isFirstMessage: isFirstMessage(c),
    });
  }
  if (method === 'GET' && route === 'unread-conversations') {
    return ok(res, [...conversations.values()].filter((c) => c.userId === user._id && hasUnread(c)).length);
  }
  if (method === 'POST' && route === 'files') return ok(res, { path: `uploads/${await receiveUpload(req)}` });
  if (method === 'POST' && route === 'verify-receipt/android') {
    await readJson(req);
    throw new HttpError(400, 'Receipt could not be verified');
  }
  throw new HttpError(404, 'Not found');
}

const server = http.createServer(async (req, res) => {
  try {
    const pathname = decodeURI(new URL(req.url, 'http://localhost').pathname);
    if (pathname.startsWith('/api/')) return await handleApi(req, res, pathname.slice(5).replace(/\/+$/, ''));
    if (pathname.startsWith('/images/') && req.method === 'GET') {
      return serveImage(req, res, pathname.slice(8));
    }
    throw new HttpError(404, 'Not found');
  } catch (e) {
    const known = e instanceof HttpError || e instanceof URIError;
    if (!known) console.error(e);
    if (!res.headersSent) send(res, e.status || (known ? 400 : 500), { message: known ? e.message : 'Internal error' });
    if (!req.complete) req.resume();
  }
});

// ---------- Socket.IO ----------
const io = new Server(server);
const parsePayload = (p) => {
  if (typeof p !== 'string') return p && typeof p === 'object' ? p : {};
  try { const o = JSON.parse(p); return o && typeof o === 'object' ? o : {}; } catch (e) { return {}; }
};
const room = (userId) => `user:${userId}`;
const TYPES = { TEXT: 0, AUDIO: 1, BOT: 2 };
const messageType = (t) => (typeof t === 'string' && t.toUpperCase() in TYPES ? TYPES[t.toUpperCase()]
  : [0, 1, 2].includes(Number(t)) && t !== null && t !== '' ? Number(t) : 0);

io.on('connection', (socket) => {
  socket.on('authentication', (payload) => {
    const p = parsePayload(payload);
    const user = userForToken(typeof p.token === 'string' ? p.token : null);
    if (!user || (p.userId && p.userId !== user._id)) {
      socket.emit('unauthorized', { message: 'Unauthorized' });
      setTimeout(() => socket.disconnect(true), 50);
      return;
    }
    if (socket.data.userId && socket.data.userId !== user._id) socket.leave(room(socket.data.userId));
    socket.data.userId = user._id;
    socket.join(room(user._id));
    if (typeof p.playerId === 'string' && p.playerId && !user.playerIds.includes(p.playerId)) user.playerIds.push(p.playerId);
    socket.emit('finishedAuthentication');
  });

  socket.on('sendMessage', (payload) => {
    const p = parsePayload(payload);
    const sender = socket.data.userId && users.get(socket.data.userId);
    if (!sender || p.from !== sender._id || typeof p.to !== 'string') return;
    const recipient = users.get(p.to);
    let client; let psychicId;
    if (!sender.isPsychic && psychicById.has(p.to)) { client = sender; psychicId = p.to; }
    else if (sender.isPsychic && recipient && !recipient.isPsychic) { client = recipient; psychicId = sender._id; }
    else return; // messages only go between a user and a psychic
    const conv = conversationFor(client._id, psychicId, true);
    const fromPsychic = sender.isPsychic;
    const message = {
      _id: newId(), from: sender._id, to: p.to, content: p.content == null ? '' : String(p.content),
      createdDate: new Date().toISOString(), type: messageType(p.type),
      triggerPaywallPopup: fromPsychic && !hasSubscription(client) && client.lastReadingGiven,
      conversationId: conv.conversationId, duration: Number.isFinite(Number(p.duration)) ? Number(p.duration) : 0,
      seq: ++messageSeq,
    };
    // A psychic answering a user who has written in this conversation counts as a reading given.
    if (fromPsychic && conv.messages.some((m) => m.from === client._id)) client.lastReadingGiven = true;
    if (!fromPsychic) client.latestChattedPsychicId = psychicId;
    conv.messages.push(message);
    io.to([room(sender._id), room(p.to)]).emit('newMessage', publicMessage(message));
  });

  socket.on('typing', (payload) => {
    const p = parsePayload(payload);
    if (!socket.data.userId || typeof p.to !== 'string') return;
    io.to(room(p.to)).emit('newTyping', { from: socket.data.userId, isFinished: !!p.isFinished });
  });
});

server.listen(Number(process.argv[2] || 0), '127.0.0.1', () => console.log(`listening on ${server.address().port}`));
