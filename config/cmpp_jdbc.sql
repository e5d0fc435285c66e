-- Tables of the cmpp_jdbc gateway (config/cmpp_jdbc.xml). An application writes CMPP submit rows
-- into cmpp_submit; the gateway loads each row once (it sets loaded to 1) and writes the delivers
-- and status reports of the center into cmpp_deliver. The columns are the CMPP fields.
CREATE TABLE IF NOT EXISTS cmpp_submit (
  id                  SERIAL PRIMARY KEY,
  msg_id              VARCHAR(16),
  pk_total            INT NOT NULL DEFAULT 1,
  pk_number           INT NOT NULL DEFAULT 1,
  registered_delivery INT NOT NULL DEFAULT 0,
  msg_level           INT NOT NULL DEFAULT 0,
  service_id          VARCHAR(10),
  fee_user_type       INT NOT NULL DEFAULT 0,
  fee_terminal_id     VARCHAR(21),
  fee_type            VARCHAR(2) DEFAULT '01',
  fee_code            VARCHAR(6) DEFAULT '000000',
  msg_src             VARCHAR(6),
  valid_time          VARCHAR(17),
  at_time             VARCHAR(17),
  src_terminal_id     VARCHAR(21),
  dest_usr_tl         INT NOT NULL DEFAULT 0,
  dest_terminal_id    VARCHAR(2200),
  tp_pid              INT NOT NULL DEFAULT 0,
  tp_udhi             INT NOT NULL DEFAULT 0,
  msg_fmt             INT NOT NULL DEFAULT 0,
  msg_length          INT NOT NULL DEFAULT 0,
  msg_content         BYTEA,
  ih_gateway          VARCHAR(64),
  loaded              INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS cmpp_deliver (
  id                      SERIAL PRIMARY KEY,
  msg_id                  VARCHAR(16),
  dest_id                 VARCHAR(21),
  service_id              VARCHAR(10),
  tp_pid                  INT,
  tp_udhi                 INT,
  msg_fmt                 INT,
  src_terminal_id         VARCHAR(21),
  registered_delivery     INT,
  msg_length              INT,
  msg_content             BYTEA,
  report_msg_id           VARCHAR(16),
  stat                    VARCHAR(7),
  submit_time             VARCHAR(10),
  done_time               VARCHAR(10),
  report_dest_terminal_id VARCHAR(21),
  smsc_sequence           INT,
  ih_gateway              VARCHAR(64)
);
