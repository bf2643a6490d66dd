-- Users checked by com.alnolix.util.auth.DBLoginModule (statement getPassword in users-sqlmap.xml).
CREATE TABLE users (
    username VARCHAR(64) NOT NULL PRIMARY KEY,
    password VARCHAR(255) NOT NULL
);
