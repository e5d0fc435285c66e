-- Prosody (Debian package prosody) as the XMPP server of the jabber_im gateway on this machine:
-- 127.0.0.1:5222, host "localhost". Smack 2.2.1 knows only SASL PLAIN and the legacy iq:auth and
-- fails on a self-signed certificate, so no TLS is offered and plain passwords are allowed.
-- Start it as root (it switches to the prosody user): prosody --config config/prosody.cfg.lua -D
prosody_user = "prosody"
pidfile = "/run/prosody/prosody.pid"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster"; "saslauth"; "legacyauth"; "disco"; "presence"; "message"; "iq"; "ping"; "posix" }
modules_disabled = { "tls"; "s2s"; "offline" }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
log = { info = "/var/log/prosody/prosody.log"; error = "/var/log/prosody/prosody.err" }
VirtualHost "localhost"
