-- The local database: the drawn results (main numbers and jokers, one row a draw each) and the
-- user archive (the columns the user stored, one row a column and draw). Run at each open.
CREATE TABLE IF NOT EXISTS draws (drawId INTEGER PRIMARY KEY, drawDate TEXT NOT NULL, n1 INTEGER NOT NULL, n2 INTEGER NOT NULL, n3 INTEGER NOT NULL, n4 INTEGER NOT NULL, n5 INTEGER NOT NULL);
CREATE TABLE IF NOT EXISTS jokers (drawId INTEGER PRIMARY KEY, drawDate TEXT NOT NULL, j1 INTEGER NOT NULL, j2 INTEGER NOT NULL);
CREATE TABLE IF NOT EXISTS user_archive (id INTEGER PRIMARY KEY AUTOINCREMENT, drawId INTEGER NOT NULL, numbers TEXT NOT NULL, jokers TEXT NOT NULL, created TEXT NOT NULL);
CREATE INDEX IF NOT EXISTS user_archive_draw ON user_archive (drawId);
