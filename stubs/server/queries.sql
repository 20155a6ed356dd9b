-- The backend's sqlKeys, each a block of statements; values come from the request by name.

-- key: proc_login_lafp_client
SELECT CASE WHEN u.phone IS NULL THEN '0'
            WHEN u.must_change = 1 THEN '2' ELSE '1' END AS QCODE,
       u.empid AS QEMPID, u.compid AS QCOMPID, u.roletype AS QROLETYPE, u.loctype AS QLOCTYPE,
       u.width AS QWIDTH, u.height AS QHEIGHT, u.year_code AS YEAR_CODE, u.ziplevel AS QZIPLEVEL,
       u.name AS QNAME, u.role_tag AS ROLE_TAG
  FROM (SELECT :terinalCode AS phone, :Qpassword AS pwd) p
  LEFT JOIN users u ON u.phone = p.phone AND u.password = p.pwd;

-- key: proc_update_password_client
-- into: .
SELECT CASE WHEN EXISTS (SELECT 1 FROM users WHERE phone = :terinalCode AND password = :oldpassword)
            THEN '1' ELSE '0' END AS Qcode;
UPDATE users SET password = :newpassword, must_change = 0
 WHERE phone = :terinalCode AND password = :oldpassword;

-- key: sql_feedback_upload_client
INSERT INTO feedback (type, status, content) VALUES (:type, :status, :content);

-- key: sql_custom_version_detection_client
SELECT CASE WHEN code = :locversioncode THEN '00' ELSE '01' END AS QCODE,
       filepath AS QFILEPATH, description AS QVERSIONDESC
  FROM versions WHERE type = :versiontype ORDER BY id DESC LIMIT 1;

-- key: proc_getmessage_list_client
-- Notices published up to LASTCREATTIME whose title holds INFOTITLE, newest first, a page of
-- QPAGERECORDNUM at QPAGENO; LISTSTATE "0" all, "1" still waiting for feedback, "2" answered.
SELECT id, title, type, author, content, creatTime, expTime, isHaveAttach, isreaded, is_feedback,
       feedback, not_feedback_remark, Exp_Flag1, Exp_Flag2,
       (COUNT(*) OVER () + CAST(:QPAGERECORDNUM AS INTEGER) - 1) / CAST(:QPAGERECORDNUM AS INTEGER) AS TOTALPAGE
  FROM notices
 WHERE title LIKE '%' || :INFOTITLE || '%'
   AND creatTime <= :LASTCREATTIME
   AND (:LISTSTATE = '0' OR (:LISTSTATE = '1' AND is_feedback = 'F') OR (:LISTSTATE = '2' AND is_feedback = 'T'))
 ORDER BY creatTime DESC, id DESC
 LIMIT CAST(:QPAGERECORDNUM AS INTEGER) OFFSET (CAST(:QPAGENO AS INTEGER) - 1) * CAST(:QPAGERECORDNUM AS INTEGER);

-- key: proc_modify_message_feedback
UPDATE notices SET feedback = :Q_FEEDBACK_REMARK, is_feedback = 'T' WHERE id = :SHAREID;

-- key: proc_get_message_attachment_2
SELECT name AS ATTACHMENTNAME, path AS ATTACHMENTPATH FROM attachments WHERE upload_id = :upinfoId ORDER BY id;

-- key: sql_upload_picorvideo_client_2
-- Run by server.py once the last chunk of a file has come and its MD5 matches.
INSERT INTO attachments (upload_id, name, path, times, ext, opttype)
VALUES (:UPLOADID, :saved_name, :saved_path, :TIMES, :ext, :OPTTYPE);

-- key: sql_upload_picorvideo_client
-- Run by server.py once the last chunk of a file has come and its MD5 matches.
INSERT INTO attachments (upload_id, name, path, times, ext, opttype)
VALUES (:UPLOADID, :saved_name, :saved_path, :TIMES, :ext, :OPTTYPE);
-- key: FP_POWER_CLIENT.FP_HELPING_DEPT_LIST
SELECT u.id AS ID, u.year AS YEAR_STR, u.village_id AS VILLAGE_ID, u.name AS title_name,
       '帮扶村：' AS village_name_left, v.name AS village_name_right,
       '村属性：' AS village_bottom_name_left, v.property AS village_bottom_name_right,
       t.name AS worktem_name
  FROM help_units u LEFT JOIN villages v ON v.id = u.village_id LEFT JOIN work_teams t ON t.id = u.team_id
 ORDER BY u.id;

-- key: FP_POWER_CLIENT.FP_WORKTEAM_LIST
SELECT t.id AS ID, t.year AS YEAR_STR, t.village_id AS VILLAGE_ID, t.name AS title_name,
       '帮扶村：' AS village_name_left, v.name AS village_name_right,
       '村属性：' AS village_bottom_name_left, v.property AS village_bottom_name_right,
       t.name AS worktem_name, v.addr AS VILLAGE_ADDR
  FROM work_teams t LEFT JOIN villages v ON v.id = t.village_id
 ORDER BY t.id;

-- key: FP_POWER_CLIENT.FP_HELPING_DEPT_DETAIL
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT FROM helpers WHERE dept_id = :Q_HELPING_DEPT_ID;
SELECT empid AS EMPID, name AS name_right, sex AS sex_right, phone AS tel_number, unit_name AS unit_right
  FROM helpers WHERE dept_id = :Q_HELPING_DEPT_ID ORDER BY empid
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: FP_POWER_CLIENT.FP_WORKTEAM_DETAIL
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT FROM helpers WHERE team_id = :Q_WORK_TEAM_ID;
SELECT empid AS EMPID, position AS POSITION, duty AS captain, name AS name_right, sex AS sex_right,
       phone AS tel_number, unit_name AS unit_right
  FROM helpers WHERE team_id = :Q_WORK_TEAM_ID ORDER BY position DESC, empid
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: FP_POWER_CLIENT.FP_MEMBER_FAMILY_DETAIL
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT FROM poor_families WHERE helper = :QUSERID AND year = :QYEAR;
SELECT id AS ID, hzxm AS HZXM, fam_members AS FAM_MEMBERS, sex AS SEX, jtdz AS JTDZ, sjhm AS SJHM,
       yhzh AS YHZH, whcd AS WHCD, pkhsx AS PKHSX
  FROM poor_families WHERE helper = :QUSERID AND year = :QYEAR ORDER BY id
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: FP_POWER_CLIENT.FP_SINGLE_POOR_FAMILY
SELECT id AS ID, year AS QYEAR, hzxm AS HZXM, jtdz AS JTDZ, sjhm AS SJHM, yinpin_num AS YINPIN_NUM,
       khyh AS KHYH, yhzh AS YHZH, pkhsx AS PKHSX, zpyy AS ZPYY, qtzpyy AS QTZPYY
  FROM poor_families WHERE id = :QFAMILYID AND year = :QYEAR;

-- key: FP_POWER_CLIENT.QUERY_HELPING_DEPT_LOGS
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT
  FROM help_log_rows
 WHERE dept_id = :Q_HELPING_DEPT_ID AND year = :QYEAR AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID)
   AND (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
HAVING COUNT(*) > 0;
SELECT ID, INFO_TITLE, MESSAGE_CONTENT, ATTR_VALUE_NAME, EMPLOYEENAME, PERSONNAMES, CREATE_TIME, PATH, STATE,
       LATITUDE, LONGITUDE, LOC_DESC
  FROM help_log_rows
 WHERE dept_id = :Q_HELPING_DEPT_ID AND year = :QYEAR AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID)
   AND (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
 ORDER BY CREATE_TIME DESC
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: FP_POWER_CLIENT.QUERY_HELPING_LOGS
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT
  FROM help_log_rows
 WHERE team_id = :QTEAMID AND year = :QYEAR AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID)
   AND (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
HAVING COUNT(*) > 0;
SELECT ID, INFO_TITLE, MESSAGE_CONTENT, ATTR_VALUE_NAME, EMPLOYEENAME, PERSONNAMES, CREATE_TIME, PATH, STATE,
       LATITUDE, LONGITUDE, LOC_DESC
  FROM help_log_rows
 WHERE team_id = :QTEAMID AND year = :QYEAR AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID)
   AND (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
 ORDER BY CREATE_TIME DESC
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: sql_fp_attachment_list
SELECT file, annxdesc AS ANNXDESC FROM help_log_files WHERE info_id = :in_id ORDER BY id;
