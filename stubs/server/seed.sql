-- Seed data of the stub backend: a few rows per table.

-- Field workers who sign in; must_change = 1 makes the login answer QCODE "2".
CREATE TABLE users (
  phone TEXT PRIMARY KEY, password TEXT, must_change INTEGER DEFAULT 0,
  empid TEXT, compid TEXT, roletype TEXT, loctype TEXT, width TEXT, height TEXT,
  year_code TEXT, ziplevel TEXT, name TEXT, role_tag INTEGER
);
INSERT INTO users VALUES ('13800000001', 'abc123#x', 0, 'E001', 'C001', '1', '1', '0', '0', '2018', '80', '张三', 2);
INSERT INTO users VALUES ('13800000002', 'abc123#y', 1, 'E002', 'C001', '2', '1', '720', '1280', '2018', '80', '李四', 1);
INSERT INTO users VALUES ('13800000003', 'abc123#z', 0, 'E003', 'C002', '2', '2', '720', '1280', '2018', '60', '王五', 3);

-- Feedback sent from the settings screen.
CREATE TABLE feedback (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, status TEXT, content TEXT);

-- Released versions; code is the app's pinyin name and version code, as the app sends it.
CREATE TABLE versions (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, code TEXT, filepath TEXT, description TEXT);
INSERT INTO versions (type, code, filepath, description) VALUES ('apk', 'jxfp1', 'http://files.example/jxfp.apk', '首个版本');
INSERT INTO versions (type, code, filepath, description) VALUES ('apk', 'jxfp2', 'http://files.example/jxfp.apk', '新增帮扶日志;修正已知问题');
