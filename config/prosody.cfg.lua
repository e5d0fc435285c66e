-- Prosody (Debian package prosody) as the XMPP server of the jabber_im gateway on this machine:
-- 127.0.0.1:5222, host "localhost". Smack 2.2.1 knows only SASL PLAIN and the legacy iq:auth and
-- fails on a self-signed certificate, so no TLS is offered and plain passwords are allowed.
-- Start it as root with prosodyctl --config <this file> start: prosodyctl switches to the prosody user.
prosody_user = "prosody"
pidfile = "/run/prosody/prosody.pid"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
-- offline (loaded by default) keeps the chats for a user who is not online; without it they would
-- bounce back to the bot as error messages with their text.
modules_enabled = { "roster"; "saslauth"; "legacyauth"; "disco"; "ping"; "posix" }
modules_disabled = { "tls"; "s2s" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "/var/log/prosody/prosody.log"; error = "/var/log/prosody/prosody.err" }
VirtualHost "localhost"
