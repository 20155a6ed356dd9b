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
-- Poor villages that the help units and work teams help.
CREATE TABLE villages (id TEXT PRIMARY KEY, name TEXT, property TEXT, addr TEXT);
INSERT INTO villages VALUES ('V1', '大坪村', '贫困村', '大坪乡大坪村委会');
INSERT INTO villages VALUES ('V2', '石桥村', '非贫困村', '石桥镇石桥村委会');
INSERT INTO villages VALUES ('V3', '谢家村', '贫困村', '谢家乡谢家村委会');
INSERT INTO villages VALUES ('V4', '黄泥村', '贫困村', '黄泥镇黄泥村委会');

-- Help units (帮扶单位) and village work teams (驻村工作队), for this year; a unit works with a team
-- and belongs to a level of government (affiliation).
CREATE TABLE work_teams (id TEXT PRIMARY KEY, name TEXT, year TEXT, village_id TEXT);
INSERT INTO work_teams VALUES ('T1', '县农业局驻大坪村工作队', strftime('%Y', 'now'), 'V1');
INSERT INTO work_teams VALUES ('T2', '县交通局驻石桥村工作队', strftime('%Y', 'now'), 'V2');
CREATE TABLE help_units (id TEXT PRIMARY KEY, name TEXT, year TEXT, village_id TEXT, team_id TEXT,
  affiliation TEXT);
INSERT INTO help_units VALUES ('U1', '县农业局', strftime('%Y', 'now'), 'V1', 'T1', '县直单位');
INSERT INTO help_units VALUES ('U2', '县交通局', strftime('%Y', 'now'), 'V2', 'T2', '县直单位');

-- Cadres of a unit (dept_id) and of a work team (team_id); position '1' is the team's captain.
CREATE TABLE helpers (empid TEXT PRIMARY KEY, name TEXT, sex TEXT, phone TEXT, unit_name TEXT,
  dept_id TEXT, team_id TEXT, position TEXT, duty TEXT);
INSERT INTO helpers VALUES ('E101', '刘建国', '男', '13900000101', '县农业局', 'U1', 'T1', '1', '队长');
INSERT INTO helpers VALUES ('E102', '陈秀英', '女', '13900000102', '县农业局', 'U1', 'T1', '0', '队员');
INSERT INTO helpers VALUES ('E103', '赵明', '男', '13900000103', '县农业局', 'U1', NULL, '0', '队员');
INSERT INTO helpers VALUES ('E201', '孙丽', '女', '13900000201', '县交通局', 'U2', 'T2', '1', '队长');

-- Poor households and the cadre paired with each (helper); bflx and tpfs are the kind of help and
-- the way out of poverty of the household's classification.
CREATE TABLE poor_families (id TEXT PRIMARY KEY, year TEXT, helper TEXT, village_id TEXT, hzxm TEXT,
  sex TEXT, fam_members INTEGER, jtdz TEXT, sjhm TEXT, khyh TEXT, yhzh TEXT, whcd TEXT, pkhsx TEXT,
  yinpin_num REAL, zpyy TEXT, qtzpyy TEXT, bflx TEXT, tpfs TEXT);
INSERT INTO poor_families VALUES ('F1', strftime('%Y', 'now'), 'E101', 'V1', '王大山', '男', 4,
  '抚州市大坪村三组', '13700000001', '农村信用社', '6210000000000001', '小学', '一般贫困户', 1.0, '因病', '缺劳力',
  '产业帮扶', '发展生产脱贫');
INSERT INTO poor_families VALUES ('F2', strftime('%Y', 'now'), 'E101', 'V1', '李桂花', '女', 2,
  '大坪村五组', '13700000002', '邮政储蓄', '6210000000000002', '初中', '低保贫困户', 1.0, '因残', '',
  '兜底保障', '社会保障兜底');
INSERT INTO poor_families VALUES ('F3', strftime('%Y', 'now'), 'E201', 'V2', '周长青', '男', 5,
  '石桥村一组', '13700000003', '农村信用社', '6210000000000003', '高中', '一般贫困户', 2.0, '缺技术', '',
  '就业帮扶', '转移就业脱贫');

-- The members of a household; gx '户主' is its head.
CREATE TABLE family_members (family_id TEXT, xm TEXT, xb TEXT, zjh TEXT, gx TEXT, mz TEXT, whcd TEXT,
  zxszk TEXT, jkqk TEXT, ldnl TEXT, wgzk TEXT, xnh TEXT, jmyl TEXT, xsdbzc TEXT);
INSERT INTO family_members VALUES ('F1', '王大山', '男', '362502197001010011', '户主', '汉族', '小学', '非在校生',
  '长期慢性病', '普通劳动力', '乡内务工', '是', '是', '否');
INSERT INTO family_members VALUES ('F1', '刘春梅', '女', '362502197203030022', '配偶', '汉族', '初中', '非在校生',
  '健康', '普通劳动力', '未务工', '是', '是', '否');
INSERT INTO family_members VALUES ('F1', '王小军', '男', '362502200505050033', '之子', '汉族', '高中', '在校生',
  '健康', '无劳动力', NULL, '是', '否', '否');
INSERT INTO family_members VALUES ('F3', '周长青', '男', '362502196806060044', '户主', '汉族', '高中', '非在校生',
  '健康', '普通劳动力', '县外务工', '是', '是', '否');

-- The kinds of help measure, the columns a measure's detail shows (label, column of the detail
-- row) and the measures each household enjoyed.
CREATE TABLE measure_types (type TEXT PRIMARY KEY, title TEXT);
INSERT INTO measure_types VALUES ('01', '产业扶持');
INSERT INTO measure_types VALUES ('02', '教育资助');
INSERT INTO measure_types VALUES ('03', '危房改造');
CREATE TABLE measure_columns (type TEXT, seq INTEGER, label TEXT, col TEXT);
INSERT INTO measure_columns VALUES ('01', 1, '扶持项目:', 'ITEM'), ('01', 2, '扶持金额(元):', 'AMOUNT'),
  ('01', 3, '批次:', 'BATCH'), ('01', 4, '发放日期:', 'DATE');
INSERT INTO measure_columns VALUES ('02', 1, '资助项目:', 'ITEM'), ('02', 2, '资助金额(元):', 'AMOUNT'),
  ('02', 3, '发放日期:', 'DATE');
INSERT INTO measure_columns VALUES ('03', 1, '改造方式:', 'ITEM'), ('03', 2, '补助金额(元):', 'AMOUNT'),
  ('03', 3, '验收日期:', 'DATE'), ('03', 4, '批次:', 'BATCH'), ('03', 5, '备注:', 'REMARK');
CREATE TABLE measures (id INTEGER PRIMARY KEY AUTOINCREMENT, family_id TEXT, year TEXT, type TEXT,
  title TEXT, item TEXT, amount TEXT, batch TEXT, date TEXT, remark TEXT);
INSERT INTO measures (family_id, year, type, title, item, amount, batch, date, remark) VALUES
  ('F1', strftime('%Y', 'now'), '01', '产业扶持', '生猪养殖', '3000', '第一批', strftime('%Y', 'now') || '-03-10', ''),
  ('F1', strftime('%Y', 'now'), '01', '产业扶持', '油茶种植', '1500', '第二批', strftime('%Y', 'now') || '-05-20', ''),
  ('F1', strftime('%Y', 'now'), '02', '教育资助', '高中助学金', '1000', '第一批', strftime('%Y', 'now') || '-09-01', ''),
  ('F1', '2017', '03', '危房改造', '维修加固', '8000', '第一批', '2017-10-01', '');

-- Production and living conditions of a household for a year, one column a figure, as text.
CREATE TABLE production (family_id TEXT, year TEXT, GDMJ TEXT, YXGJMJ TEXT, LDMJ TEXT, TGHLMJ TEXT,
  LGMJ TEXT, MCDMJ TEXT, SMMJ TEXT, YSKN TEXT, YSAQ TEXT, TSHYD TEXT, TGBDS TEXT, JLCZGL TEXT, RHLLX TEXT,
  ZFMJ TEXT, ZFWF TEXT, WSCS TEXT, ZYRLLX TEXT, CYHZS TEXT, JTNJSR TEXT, JTNRJSR TEXT, JTNSR TEXT,
  QJSCJYXSR TEXT, GLBT TEXT, LQJHSYJ TEXT, LQDBJ TEXT, LQYLBXJ TEXT, STBZJ TEXT, CCXSR TEXT, JTSCXZC TEXT,
  YBYX TEXT, WHDK TEXT, LQWBJ TEXT, NZBT TEXT, LSBT TEXT, XNHYL TEXT, YLJZ TEXT, DBYL TEXT, ZLSR TEXT,
  LXGXHL TEXT, ZDBCK TEXT, RJXF TEXT, QTZY TEXT);
INSERT INTO production VALUES ('F1', strftime('%Y', 'now'), '3.5', '2.0', '10', '1.5', '2', '0', '0.5',
  '否', '是', '是', '是', '1.2', '水泥路', '120', '否', '有', '柴草', '是', '18000', '4500', '21000',
  '9000', '1200', '0', '0', '1320', '300', '0', '3000', '否', '0', '0', '200', '150', '800', '0', '0', '0',
  '0', '0', '0', '0');

-- Help logs (帮扶日志) of this year: a unit's, its team's and its village's; state says what the
-- first attachment is (0 none, 1 photo at path, 2 video, 3 voice).
CREATE TABLE help_logs (id TEXT PRIMARY KEY, dept_id TEXT, team_id TEXT, village_id TEXT,
  family_id TEXT, year TEXT, info_title TEXT, message_content TEXT, attr_value_name TEXT,
  employeename TEXT, personnames TEXT, create_time TEXT, path TEXT, state TEXT, latitude REAL,
  longitude REAL, loc_desc TEXT);
INSERT INTO help_logs VALUES ('L1', 'U1', 'T1', 'V1', 'F1', strftime('%Y', 'now'), '入户走访王大山',
  '了解家庭收入和就医情况，送去慰问品。', '结对帮扶', '刘建国', '王大山', strftime('%Y', 'now') || '-03-05 10:20:00',
  'images/attachment/help/photo1.png', '1', 28.68, 115.89, '大坪村三组');
INSERT INTO help_logs VALUES ('L2', 'U1', 'T1', 'V1', 'F2', strftime('%Y', 'now'), '产业帮扶李桂花',
  '送去鸡苗五十只并讲解养殖技术。', '结对帮扶', '陈秀英', '李桂花', strftime('%Y', 'now') || '-03-05 15:00:00',
  '', '0', 28.68, 115.89, '大坪村五组');
INSERT INTO help_logs SELECT 'L' || (n + 2), 'U1', 'T1', 'V1', 'F1', strftime('%Y', 'now'), '村组例会 ' || n,
  '召开村组干部例会，安排春耕生产。', '结对帮扶', '刘建国', '大坪村', strftime('%Y', 'now') || '-02-' || printf('%02d', n) || ' 09:00:00',
  '', '0', 28.68, 115.89, '大坪村委会'
  FROM (WITH RECURSIVE c(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM c WHERE n < 8) SELECT n FROM c);
INSERT INTO help_logs VALUES ('L20', 'U2', 'T2', 'V2', 'F3', strftime('%Y', 'now'), '修路协调会',
  '协调石桥村通组公路建设。', '结对帮扶', '孙丽', '周长青', strftime('%Y', 'now') || '-04-01 09:00:00',
  '', '0', 28.7, 115.9, '石桥村委会');

-- The help-log rows as the log lists read them, with the day as yyyyMMdd for the date filter.
CREATE VIEW help_log_rows AS
SELECT id AS ID, info_title AS INFO_TITLE, message_content AS MESSAGE_CONTENT, attr_value_name AS ATTR_VALUE_NAME,
       employeename AS EMPLOYEENAME, personnames AS PERSONNAMES, create_time AS CREATE_TIME, path AS PATH,
       state AS STATE, latitude AS LATITUDE, longitude AS LONGITUDE, loc_desc AS LOC_DESC,
       dept_id, team_id, village_id, family_id, year, replace(substr(create_time, 1, 10), '-', '') AS day
  FROM help_logs;

-- The attachments of a help log, of a village or of a household's help plan (一户一策, info_id the
-- household's id): the file's path on the file host and its note (a recording's seconds, a plan's
-- description).
CREATE TABLE help_log_files (id INTEGER PRIMARY KEY AUTOINCREMENT, info_id TEXT, file TEXT, annxdesc TEXT);
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('L1', 'images/attachment/help/photo1.png', '');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('L1', 'images/attachment/help/voice1.amr', '6');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('L1', 'images/attachment/help/video1.3gp', '');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('V1', 'images/attachment/village/dp1.png', '村貌');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('V1', 'images/attachment/village/dp2.png', '产业基地');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('V3', 'images/attachment/village/dp2.png', '光伏电站');

-- Attendance: shifts (days are weekday digits, 1 = Monday … 7 = Sunday), the users on them, the
-- sites and radii (metres), each shift's times and its sign-in (sb), late (cd) and sign-out (xb)
-- windows; people with their department, signs, free signs, photos and leave.
CREATE TABLE kq_schedule (id TEXT PRIMARY KEY, name TEXT, days TEXT);
CREATE TABLE kq_user_schedule (user_id TEXT, sch_id TEXT);
CREATE TABLE kq_scope (sch_id TEXT, name TEXT, jd REAL, wd REAL, radii REAL);
CREATE TABLE kq_time (id INTEGER PRIMARY KEY, sch_id TEXT, start_time TEXT, end_time TEXT,
  sb_ks TEXT, sb_js TEXT, cd_ks TEXT, cd_js TEXT, xb_ks TEXT, xb_js TEXT);
CREATE TABLE kq_person (user_id TEXT PRIMARY KEY, name TEXT, phone TEXT, dept_id TEXT, dept_name TEXT, danwei TEXT);
CREATE TABLE kq_sign (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, com_id TEXT, user_name TEXT,
  time_detail_id INTEGER, dk_type TEXT, record_date TEXT, dk_time TEXT, jd TEXT, wd TEXT, address TEXT,
  is_in TEXT, status TEXT, what_day TEXT, sign_type TEXT);
CREATE TABLE kq_free (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, jd TEXT, wd TEXT, address TEXT,
  remark TEXT, is_in TEXT, what_day TEXT, sign_type TEXT, create_time TEXT);
CREATE TABLE kq_pic (ref_id TEXT, path TEXT);
CREATE TABLE kq_leave (user_id TEXT, type TEXT, start_time TEXT, end_time TEXT, check_name TEXT);

INSERT INTO kq_schedule VALUES ('S1', '石岗村班次', '1234567'), ('S2', '联圩村班次', '1234567'), ('S3', '休息班次', '');
INSERT INTO kq_scope VALUES ('S1', '石岗村委会', 115.858, 28.682, 300.0), ('S2', '联圩村委会', 115.8, 28.75, 300.0);
INSERT INTO kq_time VALUES (1, 'S1', '08:00', '17:00', '00:00:00', '11:59:59', NULL, NULL, '12:00:00', '23:59:59');
INSERT INTO kq_time VALUES (2, 'S2', '08:00', '17:00', NULL, NULL, NULL, NULL, NULL, NULL);
INSERT INTO kq_time VALUES (3, 'S3', '08:00', '17:00', '07:00:00', '08:59:59', NULL, NULL, '17:00:00', '18:00:00');
INSERT INTO kq_person VALUES ('E001', '张三', '13800000001', 'D1', '石岗村', '新建区扶贫办'),
  ('E002', '李四', '13800000002', 'D2', '联圩村', '新建区扶贫办'), ('E003', '王五', '13800000003', 'D2', '联圩村', '石岗镇政府');
INSERT INTO kq_person VALUES ('P01', '赵一', '13900000001', 'D1', '石岗村', '石岗镇政府'), ('P02', '钱二', '13900000002', 'D1', '石岗村', '石岗镇政府'),
  ('P03', '孙三', '13900000003', 'D1', '石岗村', '石岗镇政府'), ('P04', '周四', '13900000004', 'D1', '石岗村', '石岗镇政府'),
  ('P05', '吴五', '13900000005', 'D1', '石岗村', '石岗镇政府'), ('P06', '郑六', '13900000006', 'D1', '石岗村', '石岗镇政府'),
  ('P07', '冯七', '13900000007', 'D1', '石岗村', '石岗镇政府'), ('P08', '陈八', '13900000008', 'D1', '石岗村', '石岗镇政府'),
  ('P09', '褚九', '13900000009', 'D1', '石岗村', '石岗镇政府'), ('P10', '卫十', '13900000010', 'D1', '石岗村', '石岗镇政府'),
  ('P11', '蒋十一', '13900000011', 'D1', '石岗村', '石岗镇政府'), ('P12', '沈十二', '13900000012', 'D1', '石岗村', '石岗镇政府'),
  ('P13', '韩十三', '13900000013', 'D1', '石岗村', '石岗镇政府'), ('P14', '杨十四', '13900000014', 'D1', '石岗村', '石岗镇政府');
INSERT INTO kq_user_schedule VALUES ('E001', 'S1'), ('E002', 'S2'), ('E003', 'S3');
INSERT INTO kq_user_schedule SELECT user_id, 'S1' FROM kq_person WHERE user_id LIKE 'P%';
INSERT INTO kq_sign (user_id, com_id, user_name, time_detail_id, dk_type, record_date, dk_time, jd, wd, address, is_in, status, what_day, sign_type) VALUES
  ('E001', 'C001', '张三', 1, '1', '2019-03-05', '09:20:00', '115.858', '28.682', '江西省南昌市新建区石岗镇石岗村', '1', '2', '1', '1'),
  ('E001', 'C001', '张三', 1, '1', '2019-03-07', '08:55:00', '115.858', '28.682', '江西省南昌市新建区石岗镇石岗村', '1', '1', '1', '1'),
  ('E001', 'C001', '张三', 1, '2', '2019-03-07', '17:05:00', '115.858', '28.682', '江西省南昌市新建区石岗镇石岗村', '1', '1', '1', '1'),
  ('P01', 'C001', '赵一', 1, '1', '2019-03-07', '09:10:00', '115.858', '28.682', '江西省南昌市新建区石岗镇石岗村', '1', '2', '1', '1'),
  ('P02', 'C001', '钱二', 1, '1', '2019-03-07', '08:50:00', '115.8', '28.75', '江西省南昌市新建区联圩镇联圩村', '0', '1', '1', '1');
INSERT INTO kq_free (user_id, jd, wd, address, remark, is_in, what_day, sign_type, create_time) VALUES
  ('E001', '115.87', '28.69', '江西省南昌市新建区石岗镇府前路1号', '到镇政府开会', '0', '1', '4', '2019-03-07 10:00:00'),
  ('P03', '115.87', '28.69', '江西省南昌市新建区石岗镇府前路1号', '入户走访', '0', '1', '4', '2019-03-07 10:30:00');
INSERT INTO kq_pic VALUES ('ZY1', 'sign/zy1.png');
INSERT INTO kq_leave VALUES ('P04', '事假', '2019-03-07 00:00:00', '2019-03-08 00:00:00', '张三');
-- Regions of the fund inquiry: towns (level 4) and their villages (level 5).
CREATE TABLE regions (id TEXT PRIMARY KEY, region_name TEXT, region_level TEXT, up_region_id TEXT, region_code TEXT);
INSERT INTO regions VALUES ('1001', '城关镇', '4', '10', '360101'), ('1002', '新桥乡', '4', '10', '360102'),
  ('100101', '东门村', '5', '1001', '360101001'), ('100102', '西门村', '5', '1001', '360101002'),
  ('100201', '桥头村', '5', '1002', '360102001');

-- The search options: poverty status (SFTP) and cause of poverty (ZPYY).
CREATE TABLE attrs (type TEXT, attr_value TEXT, sort INTEGER);
INSERT INTO attrs VALUES ('SFTP', '未脱贫', 1), ('SFTP', '已脱贫', 2), ('SFTP', '已返贫', 3), ('SFTP', '预脱贫', 4),
  ('ZPYY', '因病', 1), ('ZPYY', '因学', 2), ('ZPYY', '缺技术', 3), ('ZPYY', '缺资金', 4);

-- Poor households, their members and the funds paid to each member.
CREATE TABLE households (family_id TEXT PRIMARY KEY, region_id TEXT, sftp TEXT, zpyy TEXT, pkhsx TEXT);
INSERT INTO households VALUES ('F01', '100101', '未脱贫', '因病', '低保贫困户'), ('F02', '100101', '已脱贫', '因学', '一般贫困户'),
  ('F03', '100101', '已返贫', '缺技术', '一般贫困户'), ('F04', '100101', '预脱贫', '缺资金', '一般贫困户'),
  ('F05', '100101', '未脱贫', '因病', '五保贫困户'), ('F06', '100101', '已脱贫', '缺技术', '一般贫困户'),
  ('F07', '100102', '未脱贫', '因学', '一般贫困户'), ('F08', '100102', '已脱贫', '缺资金', '低保贫困户'),
  ('F09', '100102', '未脱贫', '因病', '低保贫困户'), ('F10', '100102', '预脱贫', '缺技术', '一般贫困户'),
  ('F11', '100201', '未脱贫', '因病', '低保贫困户'), ('F12', '100201', '已脱贫', '缺资金', '一般贫困户');

CREATE TABLE members (id_no TEXT PRIMARY KEY, family_id TEXT, xm TEXT, xb TEXT, nl TEXT, gx TEXT);
INSERT INTO members VALUES
  ('360101195001010011', 'F01', '张大山', '男', '69', '户主'), ('360101195203030022', 'F01', '李秀兰', '女', '67', '配偶'),
  ('360101198005050033', 'F01', '张小明', '男', '39', '之子'), ('360101196001010041', 'F02', '王建国', '男', '59', '户主'),
  ('360101199002020052', 'F02', '王丽', '女', '29', '之女'), ('360101196502020061', 'F03', '赵永福', '男', '54', '户主'),
  ('360101197003030071', 'F04', '刘长河', '男', '49', '户主'), ('360101195504040081', 'F05', '陈老四', '男', '64', '户主'),
  ('360101196806060091', 'F06', '杨树林', '男', '51', '户主'), ('360101197107070101', 'F07', '周德胜', '男', '48', '户主'),
  ('360101197208080112', 'F08', '吴春花', '女', '47', '户主'), ('360101196309090121', 'F09', '郑国强', '男', '56', '户主'),
  ('360101195810100131', 'F10', '孙有才', '男', '61', '户主'), ('360102196011110142', 'F11', '马桂英', '女', '59', '户主'),
  ('360102196612120151', 'F12', '黄大海', '男', '53', '户主');

CREATE TABLE grants (id INTEGER PRIMARY KEY AUTOINCREMENT, id_no TEXT, qyear TEXT, qtime TEXT, qaccount TEXT,
  qpurpose TEXT, qsource TEXT);
INSERT INTO grants (id_no, qyear, qtime, qaccount, qpurpose, qsource) VALUES
  ('360101195001010011', '2019', '2019-03-15', '2000.00', '生猪养殖补助', '扶贫办'),
  ('360101195001010011', '2019', '2019-06-20', '1500.00', '大病救助', '民政局'),
  ('360101195001010011', '2019', '2019-09-01', '500.00', '产业奖补', '扶贫办'),
  ('360101195203030022', '2019', '2019-05-10', '800.00', '低保金', '民政局'),
  ('360101198005050033', '2019', '2019-07-01', '600.00', '就业补助', '人社局'),
  ('360101196001010041', '2019', '2019-04-12', '1200.00', '产业奖补', '扶贫办'),
  ('360101199002020052', '2019', '2019-09-10', '1000.00', '教育资助', '教育局'),
  ('360101196502020061', '2019', '2019-05-06', '900.00', '技能培训补贴', '人社局'),
  ('360101197003030071', '2019', '2019-03-20', '3000.00', '小额信贷贴息', '扶贫办'),
  ('360101195504040081', '2019', '2019-02-01', '1100.00', '五保供养金', '民政局'),
  ('360101196806060091', '2019', '2019-08-18', '700.00', '产业奖补', '扶贫办'),
  ('360101197107070101', '2019', '2019-09-05', '1000.00', '教育资助', '教育局'),
  ('360101197208080112', '2019', '2019-06-30', '800.00', '低保金', '民政局'),
  ('360101196309090121', '2019', '2019-10-11', '2500.00', '大病救助', '民政局'),
  ('360101195001010011', '2018', '2018-08-08', '3000.00', '危房改造', '住建局'),
  ('360101199002020052', '2018', '2018-09-10', '1000.00', '教育资助', '教育局'),
  ('360102196011110142', '2018', '2018-05-05', '800.00', '低保金', '民政局');

-- Members with their household and village; each member's and each household's funds of a year.
CREATE VIEW poor_members AS
SELECT m.*, h.region_id, h.sftp, h.zpyy, h.pkhsx, r.region_name, r.region_code, r.up_region_id
  FROM members m JOIN households h ON h.family_id = m.family_id JOIN regions r ON r.id = h.region_id;
CREATE VIEW member_year AS
SELECT g.id_no, g.qyear, TOTAL(CAST(g.qaccount AS REAL)) AS total, COUNT(*) AS items FROM grants g GROUP BY g.id_no, g.qyear;
CREATE VIEW family_year AS
SELECT m.family_id, y.qyear, TOTAL(y.total) AS total, SUM(y.items) AS items
  FROM members m JOIN member_year y ON y.id_no = m.id_no GROUP BY m.family_id, y.qyear;

INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('F1', 'images/attachment/family/F1/fangan.txt', '帮扶方案');
INSERT INTO help_log_files (info_id, file, annxdesc) VALUES ('F1', 'images/attachment/family/F1/jihua.doc', '年度计划');

-- The recent visits to household F3: yesterday and today.
INSERT INTO help_logs SELECT 'L' || (n + 20), 'U2', 'T2', 'V2', 'F3', strftime('%Y', 'now'),
  CASE n WHEN 1 THEN '送技能培训通知' ELSE '电话回访周长青 ' || n END, '了解务工收入情况。', '结对帮扶', '孙丽', '周长青',
  date('now', '-' || (n % 2) || ' day') || ' ' || printf('%02d', 8 + n) || ':00:00', '', '0', 28.7, 115.9, '石桥村一组'
  FROM (WITH RECURSIVE c(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM c WHERE n < 9) SELECT n FROM c);

-- Attendance settings: the regions a shift covers (the people's departments) and each shift's regions.
CREATE TABLE kq_region (id TEXT PRIMARY KEY, name TEXT);
CREATE TABLE kq_schedule_region (sch_id TEXT, region_id TEXT);
INSERT INTO kq_region VALUES ('D1', '石岗村'), ('D2', '联圩村'), ('D3', '石岗镇');
INSERT INTO kq_schedule_region VALUES ('S1', 'D1'), ('S2', 'D2');

-- Leave: the types (ATTR_VALUE as the filter screen codes them), the administrators who approve,
-- and the requests, each with its applicant (user_id), its current approver (check_id) and its
-- state (001 pending, 002 passed, 003 not passed); the photos of request n are in kq_pic under 'QJn'.
CREATE TABLE kq_leave_type (attr_value TEXT PRIMARY KEY, attr_value_name TEXT);
CREATE TABLE kq_admin (user_id TEXT PRIMARY KEY);
CREATE TABLE kq_leave_apply (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, comp_id TEXT, type TEXT,
  start_time TEXT, end_time TEXT, reason TEXT, check_id TEXT, apply_state TEXT DEFAULT '001', check_view TEXT,
  sq_time TEXT, sp_time TEXT);

INSERT INTO kq_leave_type VALUES ('1', '事假'), ('2', '病假'), ('3', '产假'), ('4', '护理假'), ('5', '公务假'), ('6', '年假');
INSERT INTO kq_admin VALUES ('E001'), ('E002');
INSERT INTO kq_leave_apply (id, user_id, comp_id, type, start_time, end_time, reason, check_id, apply_state, check_view, sq_time, sp_time)
SELECT n, 'E001', 'C001', CAST((n - 1) % 3 + 1 AS TEXT), printf('2019-04-%02d 00:00:00', n), printf('2019-04-%02d 23:59:00', n),
       '家中有事', 'E002', CASE n WHEN 1 THEN '002' WHEN 2 THEN '003' ELSE '001' END,
       CASE n WHEN 1 THEN '同意' WHEN 2 THEN '材料不全' END, printf('2019-03-%02d 08:30:00', n),
       CASE WHEN n <= 2 THEN printf('2019-03-%02d 10:00:00', n) END
  FROM (WITH RECURSIVE c(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM c WHERE n < 11) SELECT n FROM c);
INSERT INTO kq_leave_apply (id, user_id, comp_id, type, start_time, end_time, reason, check_id, apply_state, check_view, sq_time, sp_time) VALUES
  (12, 'P05', 'C001', '1', '2019-04-01 00:00:00', '2019-04-02 23:59:00', '回家办事', 'E001', '001', NULL, '2019-03-28 09:00:00', NULL),
  (13, 'E003', 'C002', '2', '2019-04-03 00:00:00', '2019-04-05 23:59:00', '感冒发烧', 'E001', '001', NULL, '2019-03-29 09:00:00', NULL),
  (14, 'P06', 'C001', '6', '2019-04-08 00:00:00', '2019-04-12 23:59:00', '年休', 'E001', '002', '同意', '2019-03-20 09:00:00', '2019-03-21 09:00:00');
INSERT INTO kq_pic VALUES ('QJ11', 'sign/zy1.png');

-- The requests as the leave lists read them, with the applicant's department and the day applied.
CREATE VIEW kq_leave_rows AS
SELECT 'QJ' || a.id AS ID, p.name AS QJNAME, a.type AS LEAVE_TYPE, substr(a.start_time, 1, 10) AS LEAVE_START_TIME_1,
       substr(a.end_time, 1, 10) AS LEAVE_END_TIME_1, a.reason AS REASON, a.apply_state AS APPLY_STATE,
       IFNULL(c.name, '') AS SPRNAME, IFNULL(a.check_view, '') AS CHECK_VIEW, a.sq_time AS SQ_TIME,
       IFNULL(a.sp_time, '') AS SP_TIME, a.id AS n, a.user_id, a.check_id, p.dept_id, substr(a.sq_time, 1, 10) AS day
  FROM kq_leave_apply a LEFT JOIN kq_person p ON p.user_id = a.user_id LEFT JOIN kq_person c ON c.user_id = a.check_id;

-- The county over the towns, and a town whose village has households paid nothing yet.
INSERT INTO regions VALUES ('10', '城南县', '3', NULL, '3601'), ('1003', '石门乡', '4', '10', '360103'),
  ('100301', '石门村', '5', '1003', '360103001');
INSERT INTO households VALUES ('F13', '100301', '未脱贫', '因残', '一般贫困户'), ('F14', '100301', '未脱贫', '缺劳力', '低保贫困户'),
  ('F15', '100301', '未脱贫', '因病', '一般贫困户'), ('F16', '100301', '预脱贫', '缺技术', '一般贫困户'),
  ('F17', '100301', '未脱贫', '因残', '五保贫困户'), ('F18', '100301', '已脱贫', '缺资金', '一般贫困户'),
  ('F19', '100301', '未脱贫', '因病', '低保贫困户'), ('F20', '100301', '未脱贫', '缺劳力', '一般贫困户'),
  ('F21', '100301', '已返贫', '因病', '一般贫困户');
INSERT INTO members VALUES
  ('360201196001010017', 'F13', '冯石头', '男', '59', '户主'), ('360201196002030024', 'F14', '何金凤', '女', '59', '户主'),
  ('360201196003050031', 'F15', '钱满仓', '男', '59', '户主'), ('360201196004070048', 'F16', '林秀珍', '女', '59', '户主'),
  ('360201196005090055', 'F17', '高老汉', '男', '59', '户主'), ('360201196006110062', 'F18', '罗春生', '男', '59', '户主'),
  ('360201196007130079', 'F19', '梁玉梅', '女', '59', '户主'), ('360201196008150086', 'F20', '宋有福', '男', '59', '户主'),
  ('360201196009170093', 'F21', '唐守田', '男', '59', '户主'), ('36020119851010001X', 'F21', '唐小军', '男', '34', '之子');

-- Households out of poverty and the year they left it.
CREATE TABLE poverty_exits (family_id TEXT PRIMARY KEY, tp_year TEXT);
INSERT INTO poverty_exits VALUES ('F02', '2018'), ('F06', '2019'), ('F08', '2019'), ('F12', '2018'), ('F18', '2019');

-- Each member's education (WHCD) and health (JKQK).
CREATE TABLE member_attrs (id_no TEXT PRIMARY KEY, whcd TEXT, jkqk TEXT);
INSERT INTO member_attrs SELECT id_no,
  CASE CAST(nl AS INTEGER) / 10 WHEN 6 THEN '文盲或半文盲' WHEN 5 THEN '小学' WHEN 4 THEN '初中' ELSE '高中' END,
  CASE WHEN xb = '女' AND CAST(nl AS INTEGER) > 45 THEN '长期慢性病' WHEN CAST(nl AS INTEGER) >= 60 THEN '患有大病'
       WHEN CAST(nl AS INTEGER) < 40 THEN '健康' ELSE '残疾' END
  FROM members;

-- The values of the household attributes (PKSX), education (WHCD), health (JKQK) and causes of poverty
-- (ZPYY) the statistics count, in their order and with the colour (ARGB, hex) they are drawn in.
CREATE TABLE attr_flags (type TEXT, attr_value_name TEXT, flag TEXT, sort INTEGER);
INSERT INTO attr_flags VALUES ('PKSX', '一般贫困户', 'ff06bcf0', 1), ('PKSX', '低保贫困户', 'ff06bcf0', 2),
  ('PKSX', '五保贫困户', 'ff06bcf0', 3),
  ('WHCD', '文盲或半文盲', 'fff28214', 1), ('WHCD', '小学', 'ffe03d3e', 2), ('WHCD', '初中', 'ffefaf01', 3),
  ('WHCD', '高中', 'ff3bb809', 4), ('WHCD', '大专及以上', 'ff0771f4', 5),
  ('JKQK', '健康', 'ff3bb809', 1), ('JKQK', '长期慢性病', 'ffefaf01', 2), ('JKQK', '患有大病', 'ffe03d3e', 3),
  ('JKQK', '残疾', 'fff28214', 4),
  ('ZPYY', '因病', 'fff28214', 1), ('ZPYY', '因学', 'ffe03d3e', 2), ('ZPYY', '缺技术', 'ffefaf01', 3),
  ('ZPYY', '缺资金', 'ff06bcf0', 4), ('ZPYY', '因残', 'ff3bb809', 5), ('ZPYY', '缺劳力', 'ff0771f4', 6);

-- The help measures each household was given.
CREATE TABLE help_measures (family_id TEXT, measure TEXT);
INSERT INTO help_measures VALUES ('F01', '产业扶持'), ('F01', '健康扶贫'), ('F02', '教育资助'), ('F04', '小额信贷'),
  ('F05', '兜底保障'), ('F07', '教育资助'), ('F09', '健康扶贫'), ('F11', '兜底保障'), ('F13', '就业帮扶');

-- The benefit items of the benefit statistics: how many payments a household got in the year.
CREATE TABLE syx_items (attr_value TEXT, attr_value_name TEXT, sort INTEGER);
INSERT INTO syx_items VALUES ('0', '全部受益户', 1), ('1', '受益1项', 2), ('2', '受益2项', 3), ('3', '受益3项及以上', 4);

-- Each household with its village, town, size and whether it is still poor.
CREATE VIEW family_rows AS
SELECT h.family_id, h.region_id AS village_id, r.up_region_id AS town_id, h.sftp, h.zpyy, h.pkhsx,
       h.sftp <> '已脱贫' AS poor, (SELECT COUNT(*) FROM members m WHERE m.family_id = h.family_id) AS persons
  FROM households h JOIN regions r ON r.id = h.region_id;

-- For each year households left poverty: a header row (in_type "0"), and for every region a row
-- (in_type "1") of its households and people still poor at the year's end, out of poverty by then,
-- and all of them.
CREATE VIEW year_region_rows AS
SELECT y.tp_year, '0' AS in_type, y.tp_year || '年' AS date, NULL AS REGION_ID, NULL AS REGION_NAME,
       NULL AS POOR_COUNT, NULL AS NO_POOR_COUNT, NULL AS ALL_POOR_COUNT, NULL AS POOR_PERSON_COUNT,
       NULL AS NO_POOR_PERSON_COUNT, NULL AS ALL_POOR_PERSON_COUNT, NULL AS region_level, NULL AS up_region_id,
       '' AS region_code
  FROM (SELECT DISTINCT tp_year FROM poverty_exits) y
UNION ALL
SELECT y.tp_year, '1', NULL, r.id, r.region_name,
       (COUNT(f.family_id) - COUNT(e.family_id)) || '', COUNT(e.family_id) || '', COUNT(f.family_id) || '',
       CAST(TOTAL(f.persons) - TOTAL(CASE WHEN e.family_id IS NOT NULL THEN f.persons END) AS INTEGER) || '',
       CAST(TOTAL(CASE WHEN e.family_id IS NOT NULL THEN f.persons END) AS INTEGER) || '',
       CAST(TOTAL(f.persons) AS INTEGER) || '', r.region_level, r.up_region_id, r.region_code
  FROM (SELECT DISTINCT tp_year FROM poverty_exits) y CROSS JOIN regions r
  LEFT JOIN family_rows f ON r.id IN (f.town_id, f.village_id)
  LEFT JOIN poverty_exits e ON e.family_id = f.family_id AND e.tp_year <= y.tp_year
 GROUP BY y.tp_year, r.id;
-- The county overview (贫困县概况) by year; imagepath holds its carousel's images on the portal host,
-- comma-separated.
CREATE TABLE poor_counties (year TEXT, county_name TEXT, family_num INTEGER, person_num INTEGER,
  pf INTEGER, pfm INTEGER, remarkc TEXT, imagepath TEXT);
INSERT INTO poor_counties VALUES ('2016', '青山县', 98560, 402300, 12880, 45210,
  '<p>青山县地处山区，辖18个乡镇，其中贫困村52个。</p>', 'county/overview1.png,county/overview2.png');
INSERT INTO poor_counties VALUES ('2015', '青山县', 98100, 401800, 15230, 53400,
  '<p>2015年底统计。</p>', 'county/overview1.png');

-- The figures of the poor villages (贫困村): households, people, poor households and poor people.
CREATE TABLE village_figures (village_id TEXT PRIMARY KEY, remarkc TEXT, family_num INTEGER, person_num INTEGER,
  pf_count INTEGER, pfm_count INTEGER);
INSERT INTO village_figures VALUES ('V1', '<p>大坪村位于大坪乡东部，以种植脐橙为主。</p>', 412, 1630, 58, 201);
INSERT INTO village_figures VALUES ('V3', '<p>谢家村发展光伏和养殖产业。</p>', 240, 1535, 37, 128);
INSERT INTO village_figures VALUES ('V4', '<p>黄泥村交通不便，正在修建通组公路。</p>', 298, 1175, 41, 150);

-- News items of a company (com_id) by section (type 001-011, the tabs of 扶贫资讯, 政策法规 and 专项扶贫);
-- state says what the item carries: 0 text, 1 a picture at path on the media host, 2 video, 3 voice.
CREATE TABLE fp_messages (id TEXT PRIMARY KEY, com_id TEXT, type TEXT, message_item TEXT,
  message_content TEXT, path TEXT, state TEXT, date_time TEXT, browse_times INTEGER);
INSERT INTO fp_messages VALUES ('M01', '20160202154016663526100079545859', '001', '县长调研产业扶贫基地',
  '县长一行到大坪村脐橙基地调研，要求做好产销对接。', 'news/leader1.png', '1', '2018-05-20 10:00', 126);
INSERT INTO fp_messages VALUES ('M02', '20160202154016663526100079545859', '001', '县委书记走访慰问贫困户',
  '县委书记走访石桥村贫困户，了解生产生活情况。', 'news/work1.png', '1', '2018-05-18 09:30', 88);
INSERT INTO fp_messages VALUES ('M03', '20160202154016663526100079545859', '001', '副县长督导扶贫工作',
  '副县长到谢家村督导光伏扶贫项目进度。', '', '0', '2018-05-15 15:00', 40);
INSERT INTO fp_messages VALUES ('M04', '20160202154016663526100079545859', '001', '扶贫办主任讲解政策',
  '扶贫办主任在乡镇培训会上讲解最新扶贫政策。', '', '0', '2018-05-12 14:00', 35);
INSERT INTO fp_messages VALUES ('M05', '20160202154016663526100079545859', '001', '县领导参加扶贫日活动',
  '县领导参加扶贫日捐赠活动。', '', '2', '2018-05-10 09:00', 61);
INSERT INTO fp_messages VALUES ('M06', '20160202154016663526100079545859', '001', '领导干部结对帮扶动员会',
  '全县领导干部结对帮扶动员会召开。', '', '3', '2018-05-08 08:30', 77);
INSERT INTO fp_messages VALUES ('M07', '20160202154016663526100079545859', '001', '县长主持召开扶贫攻坚会',
  '县长主持召开全县扶贫攻坚推进会。', '', '0', '2018-05-05 16:00', 54);
INSERT INTO fp_messages VALUES ('M08', '20160202154016663526100079545859', '002', '各乡镇完成贫困户信息核对',
  '截至本月底，各乡镇已完成贫困户信息核对工作。', '', '0', '2018-05-19 11:00', 23);
INSERT INTO fp_messages VALUES ('M09', '20160202154016663526100079545859', '004', '扶贫资金管理办法',
  '为规范扶贫资金使用，制定本办法。', 'news/policy1.png', '1', '2018-04-01 09:00', 310);
INSERT INTO fp_messages VALUES ('M10', '20160202154016663526100079545859', '004', '教育扶贫资助政策',
  '建档立卡贫困家庭学生享受学费减免和生活补助。', '', '0', '2018-03-15 09:00', 205);
INSERT INTO fp_messages VALUES ('M11', '20160202154016663526100079545859', '005', '脐橙产业带动贫困户增收',
  '大坪村脐橙基地吸纳贫困户务工，户均增收三千元。', '', '0', '2018-05-01 10:00', 47);
INSERT INTO fp_messages VALUES ('M12', '20180101000000000000000000000001', '001', '外县领导来访',
  '另一单位的信息。', '', '0', '2018-05-21 10:00', 5);

-- Love-help board posts (爱心扶贫): content_type 01 贫困户需求, 02 社会捐助, 03 爱心窗; their photos are
-- attachments with the post's id as upload_id.
CREATE TABLE love_help (
  id TEXT PRIMARY KEY, content_type TEXT, commodity_name TEXT, remark TEXT, price TEXT, contact_name TEXT,
  contact_telephone TEXT, state TEXT, created TEXT, browse_times INTEGER DEFAULT 0, praise_times INTEGER DEFAULT 0
);
-- The likes of the posts, one for each device that liked a post.
CREATE TABLE love_help_praise (help_id TEXT, device TEXT);
INSERT INTO love_help VALUES ('LH001', '01', '张大山', '家中房屋漏雨，需要修缮材料。', '', '李村长', '13900000001', '进行中', datetime('now', 'localtime', '-20 days'), 12, 3);
INSERT INTO love_help VALUES ('LH002', '01', '王秀英', '孩子上学缺少学习用品。', '', '王秀英', '13900000002', '进行中', datetime('now', 'localtime', '-18 days'), 8, 1);
INSERT INTO love_help VALUES ('LH003', '01', '刘长水', '需要果树种苗二十株。', '', '刘长水', '13900000003', '已完成', datetime('now', 'localtime', '-16 days'), 5, 0);
INSERT INTO love_help VALUES ('LH004', '01', '陈桂兰', '冬季缺少棉被两床。', '', '赵干部', '13900000004', '进行中', datetime('now', 'localtime', '-14 days'), 20, 6);
INSERT INTO love_help VALUES ('LH005', '01', '周福田', '养殖需要小鸡苗一百只。', '', '周福田', '13900000005', '进行中', datetime('now', 'localtime', '-12 days'), 3, 0);
INSERT INTO love_help VALUES ('LH006', '01', '吴春花', '腿脚不便，需要一副拐杖。', '', '吴春花', '13900000006', '已完成', datetime('now', 'localtime', '-10 days'), 9, 2);
INSERT INTO love_help VALUES ('LH007', '01', '郑有福', '灌溉水管损坏，需要更换。', '', '郑有福', '13900000007', '进行中', datetime('now', 'localtime', '-8 days'), 4, 1);
INSERT INTO love_help VALUES ('LH008', '02', '县农业局', '捐助化肥五十袋。', '', '孙科长', '13900000008', '进行中', datetime('now', 'localtime', '-7 days'), 15, 4);
INSERT INTO love_help VALUES ('LH009', '02', '爱心企业', '捐助冬衣一百件。', '', '钱经理', '13900000009', '进行中', datetime('now', 'localtime', '-6 days'), 11, 2);
INSERT INTO love_help VALUES ('LH010', '01', '黄小兵', '家中缺少过冬的煤。', '', '黄小兵', '13900000010', '进行中', datetime('now', 'localtime', '-5 days'), 2, 0);
INSERT INTO love_help VALUES ('LH011', '03', '土鸡蛋', '散养土鸡蛋，每箱三十枚。', '45', '马大姐', '13900000011', '进行中', datetime('now', 'localtime', '-4 days'), 30, 7);
INSERT INTO love_help VALUES ('LH012', '03', '高山茶叶', '自家种的高山绿茶，一斤装。', '120', '高大叔', '13900000012', '进行中', datetime('now', 'localtime', '-2 days'), 18, 5);
INSERT INTO attachments (upload_id, name, path, times, ext, opttype) VALUES ('LH001', 'lh001.png', '/images/attachment/lovehelp/lh001.png', '', 'png', 'W');
INSERT INTO attachments (upload_id, name, path, times, ext, opttype) VALUES ('LH009', 'lh009.png', '/images/attachment/lovehelp/lh009.png', '', 'png', 'W');
INSERT INTO attachments (upload_id, name, path, times, ext, opttype) VALUES ('LH012', 'lh012.png', '/images/attachment/lovehelp/lh012.png', '', 'png', 'W');
