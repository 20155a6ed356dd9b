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

-- Notices (通知公告); is_feedback 'T' once feedback was given, feedback 'N' while there is none.
CREATE TABLE notices (
  id TEXT PRIMARY KEY, title TEXT, type TEXT, author TEXT, content TEXT, creatTime TEXT, expTime TEXT,
  isHaveAttach TEXT, isreaded TEXT, is_feedback TEXT, feedback TEXT, not_feedback_remark TEXT,
  Exp_Flag1 TEXT, Exp_Flag2 TEXT
);
INSERT INTO notices VALUES ('N001', '关于开展贫困户动态调整工作的通知', '01', '县扶贫办', '请各乡镇于月底前完成贫困户动态调整摸底。', '20240105093000', '20240131', 'T', 'F', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N002', '扶贫资金使用情况自查的通知', '01', '县财政局', '请各帮扶单位自查扶贫资金使用情况并上报。', '20240108100000', '20240220', 'F', 'T', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N003', '春节走访慰问安排', '02', '县扶贫办', '春节前各帮扶干部须走访慰问结对贫困户。', '20240110150000', '20240209', 'F', 'F', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N004', '产业扶贫项目申报的通知', '01', '县农业局', '产业扶贫项目即日起接受申报。', '20240112090000', '20240301', 'T', 'T', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N005', '帮扶日志填写规范', '03', '县扶贫办', '帮扶日志须写明时间、地点、对象和帮扶内容。', '20240115083000', '', 'F', 'T', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N006', '易地扶贫搬迁进度统计的通知', '01', '县发改局', '请各乡镇每周五前报送搬迁进度。', '20240118110000', '20240331', 'F', 'F', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N007', '教育扶贫资助名单公示', '02', '县教育局', '本学期教育扶贫资助名单已公示，请核对。', '20240120140000', '20240205', 'T', 'T', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N008', '健康扶贫签约服务的通知', '01', '县卫健委', '请督促贫困户完成家庭医生签约。', '20240122093000', '20240229', 'F', 'F', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N009', '第一季度帮扶工作会议通知', '02', '县扶贫办', '定于下周一召开第一季度帮扶工作会议。', '20240125160000', '20240129', 'F', 'T', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N010', '危房改造验收的通知', '01', '县住建局', '请于月底前完成危房改造验收资料整理。', '20240128100000', '20240315', 'T', 'F', 'F', 'N', '', '', '');
INSERT INTO notices VALUES ('N011', '贫困户信息核对的通知', '01', '县扶贫办', '请核对结对贫困户的家庭成员信息。', '20240102090000', '20240115', 'T', 'T', 'T', '已核对完毕，回执见附件。', '', '', '');

-- Files attached to an upload id (a notice's feedback, a help log, a love-help post); path is where
-- the file host serves the file.
CREATE TABLE attachments (
  id INTEGER PRIMARY KEY AUTOINCREMENT, upload_id TEXT, name TEXT, path TEXT, times TEXT, ext TEXT, opttype TEXT
);
INSERT INTO attachments (upload_id, name, path, times, ext, opttype) VALUES ('N011', '回执.txt', '/images/attachment/2024/0/3/huizhi.txt', '回执.txt', 'txt', 'A');
INSERT INTO attachments (upload_id, name, path, times, ext, opttype) VALUES ('N011', '核对表.xls', '/images/attachment/2024/0/3/hedui.xls', '核对表.xls', 'xls', 'A');
