-- Tables that the program reads and writes but never creates (MySQL/MariaDB dialect).
-- Load once into the database named by CacheDatabaseURL / RulesDatabaseURL:
--   mariadb -u melsania -pmelsania melsania < src/main/resources/sql/melsania.sql
-- The rule tables themselves (rulesdb<key>_<code>) are created by the program.

-- Response cache: database/CacheDataDBInterface (through cache/CacheInterface).
-- contextid is the client or supplier code, context "Client" or "Supplier".
CREATE TABLE IF NOT EXISTS cachedata (
    contextid   VARCHAR(64)  NOT NULL,
    context     VARCHAR(16)  NOT NULL,
    cachekey    VARCHAR(512) NOT NULL,
    xmldata     LONGTEXT,
    expiry      DATETIME     NOT NULL,
    PRIMARY KEY (contextid, context, cachekey)
);

-- Validation monitor: database/ValidationMonitorDB, one row per supplier and message.
CREATE TABLE IF NOT EXISTS MONITOR (
    SUPPLIER    VARCHAR(64)  NOT NULL,
    MESSAGE     VARCHAR(128) NOT NULL,
    STATUS      VARCHAR(64),
    DATE        DATETIME,
    TEXT        TEXT,
    PRIMARY KEY (SUPPLIER, MESSAGE)
);

-- Clustered session pool: connection/session/pooled/cluster/SessionPool. The table name is the
-- one the supplier's SessionPool configuration names (Table); sessionpool here.
CREATE TABLE IF NOT EXISTS sessionpool (
    session_id   BIGINT       NOT NULL AUTO_INCREMENT,
    pool         VARCHAR(64)  NOT NULL,
    client       VARCHAR(64),
    inuse        CHAR(1)      NOT NULL DEFAULT 'N',
    closing      CHAR(1)      NOT NULL DEFAULT 'N',
    keepingalive CHAR(1)      NOT NULL DEFAULT 'N',
    lastused     DATETIME(3),
    keepalive    DATETIME(3),
    document     LONGTEXT,
    PRIMARY KEY (session_id)
);

-- Column metadata of the rule tables kept in the database: tables/database/DatabaseMetaData.
CREATE TABLE IF NOT EXISTS columntypes (
    tablename   VARCHAR(64)  NOT NULL,
    columnname  VARCHAR(64)  NOT NULL,
    columntype  VARCHAR(32),
    usetype     VARCHAR(10)  DEFAULT NULL,
    valuelist   LONGTEXT     NULL,
    PRIMARY KEY (tablename, columnname)
);

-- Table of the sample home's JDBC supplier DB (connection/jdbc/JDBCConnection: Database requests).
CREATE TABLE IF NOT EXISTS bookings (
    id          INT          NOT NULL AUTO_INCREMENT,
    agency      VARCHAR(20),
    reference   VARCHAR(40),
    created     DATETIME(3),
    PRIMARY KEY (id)
);
