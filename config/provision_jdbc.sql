-- Tables of the provision_jdbc gateway (config/provision_jdbc.xml). The order-relation side
-- writes records into provision_record; the gateway loads each once (it sets loaded to 1) for the
-- center, finds its SPServiceID in service, and writes the records the center sends into
-- provision_reply. The columns are the DSMP SyncOrderRelationReq fields.
CREATE TABLE IF NOT EXISTS service (
  sp_service_id VARCHAR(10) PRIMARY KEY,
  service_code  VARCHAR(21) NOT NULL,
  feature_str   VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS provision_record (
  id             SERIAL PRIMARY KEY,
  MsgType        VARCHAR(32),
  TransactionID  VARCHAR(32),
  SPServiceID    VARCHAR(10),
  SendDeviceID   VARCHAR(21),
  FeeUserAddress VARCHAR(21),
  ActionID       INT NOT NULL DEFAULT 0,
  LinkID         VARCHAR(20),
  FeatureStr     VARCHAR(255),
  exdata_report  INT NOT NULL DEFAULT 0,
  exdata_status  VARCHAR(7),
  loaded         INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS provision_reply (
  id                 SERIAL PRIMARY KEY,
  MsgType            VARCHAR(32),
  TransactionID      VARCHAR(32),
  SendDeviceType     VARCHAR(4),
  SendDeviceID       VARCHAR(21),
  DestDeviceType     VARCHAR(4),
  DestDeviceID       VARCHAR(21),
  FeeUserIDType      VARCHAR(1),
  FeeUserMSISDN      VARCHAR(21),
  FeeUserPseudoCode  VARCHAR(32),
  DestUserIDType     VARCHAR(1),
  DestUserMSISDN     VARCHAR(21),
  DestUserPseudoCode VARCHAR(32),
  LinkID             VARCHAR(20),
  ActionID           INT,
  ActionReasonID     INT,
  SPID               VARCHAR(21),
  SPServiceID        VARCHAR(10),
  AccessMode         INT,
  FeatureStr         VARCHAR(255),
  exdata_report      INT,
  exdata_status      VARCHAR(7),
  reserve            VARCHAR(255)
);
