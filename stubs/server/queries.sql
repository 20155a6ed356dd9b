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
-- Run by server.py once the last chunk of a file has come and its MD5 matches. The first file of a
-- help log without one becomes the log's state (1 photo, 2 video, 3 voice) and path.
INSERT INTO attachments (upload_id, name, path, times, ext, opttype)
VALUES (:UPLOADID, :saved_name, :saved_path, :TIMES, :ext, :OPTTYPE);
UPDATE help_logs
   SET state = CASE lower(:ext) WHEN 'png' THEN '1' WHEN 'jpg' THEN '1' WHEN '3gp' THEN '2' WHEN 'mp4' THEN '2'
                                WHEN 'amr' THEN '3' WHEN 'mp3' THEN '3' ELSE state END,
       path = substr(:saved_path, 2)
 WHERE id = :UPLOADID AND state = '0';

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

-- part: help_log_count
-- The help logs of "mine" (a WITH before the include) whose title or content holds QKEY, made
-- between Q_START_TIME and Q_END_TIME (yyyyMMdd): their count, when there are any; then a page of
-- them, newest first.
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT
  FROM mine
 WHERE (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
HAVING COUNT(*) > 0;

-- part: help_log_page
SELECT ID, INFO_TITLE, MESSAGE_CONTENT, ATTR_VALUE_NAME, EMPLOYEENAME, PERSONNAMES, CREATE_TIME, PATH, STATE,
       LATITUDE, LONGITUDE, LOC_DESC
  FROM mine
 WHERE (INFO_TITLE LIKE '%' || :QKEY || '%' OR MESSAGE_CONTENT LIKE '%' || :QKEY || '%')
   AND day BETWEEN :Q_START_TIME AND :Q_END_TIME
 ORDER BY CREATE_TIME DESC
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;

-- key: FP_POWER_CLIENT.QUERY_HELPING_DEPT_LOGS
-- into: .
WITH mine AS (SELECT * FROM help_log_rows WHERE dept_id = :Q_HELPING_DEPT_ID AND year = :QYEAR
                AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID))
-- include: help_log_count
WITH mine AS (SELECT * FROM help_log_rows WHERE dept_id = :Q_HELPING_DEPT_ID AND year = :QYEAR
                AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID))
-- include: help_log_page

-- key: FP_POWER_CLIENT.QUERY_HELPING_LOGS
-- into: .
WITH mine AS (SELECT * FROM help_log_rows WHERE team_id = :QTEAMID AND year = :QYEAR
                AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID))
-- include: help_log_count
WITH mine AS (SELECT * FROM help_log_rows WHERE team_id = :QTEAMID AND year = :QYEAR
                AND (:QVILLAGEID = '' OR village_id = :QVILLAGEID))
-- include: help_log_page

-- key: sql_fp_attachment_list
-- The seeded files of the record in_id (a help log, a village, a household's help plan), then
-- those uploaded for it (a help log's PROJECTID is their UPLOADID).
SELECT file, ANNXDESC FROM (
  SELECT 0 AS src, id, file, annxdesc AS ANNXDESC FROM help_log_files WHERE info_id = :in_id
  UNION ALL
  SELECT 1, id, substr(path, 2), COALESCE(times, '') FROM attachments WHERE upload_id = :in_id)
 ORDER BY src, id;

-- key: proc_infohelp_upload_client
-- A help log as the write screen sends it (in_title, in_content, lat, lon, addr) or a draft does
-- (title, content, infotype, flag); IDS are the chosen households' ids joined with "#". The screens
-- fix the type to 结对帮扶. Answers the new log's PROJECTID.
INSERT INTO help_logs (id, year, family_id, village_id, info_title, message_content, attr_value_name,
       personnames, create_time, path, state, latitude, longitude, loc_desc)
SELECT 'HL' || strftime('%Y%m%d%H%M%S', 'now', 'localtime') || printf('%04d', (SELECT COUNT(*) + 1 FROM help_logs)),
       strftime('%Y', 'now'), f.id, f.village_id, COALESCE(:in_title, :title), COALESCE(:in_content, :content),
       '结对帮扶',
       (SELECT group_concat(hzxm, ',') FROM poor_families WHERE instr('#' || :IDS || '#', '#' || id || '#') > 0),
       datetime('now', 'localtime'), '', '0', :lat, :lon, :addr
  FROM (SELECT 1) LEFT JOIN poor_families f ON f.id = substr(:IDS || '#', 1, instr(:IDS || '#', '#') - 1);
-- into: .
SELECT id AS PROJECTID FROM help_logs WHERE rowid = last_insert_rowid();

-- key: sql_infohelp_historylist_client
-- The submitted help logs whose title or content holds key, made between in_start_time and
-- in_end_time (yyyyMMdd), newest first; the request's page says which page.
SELECT ID, INFO_TITLE, MESSAGE_CONTENT, ATTR_VALUE_NAME, EMPLOYEENAME, PERSONNAMES, CREATE_TIME, PATH, STATE,
       LATITUDE, LONGITUDE, LOC_DESC
  FROM help_log_rows
 WHERE (INFO_TITLE LIKE '%' || :key || '%' OR MESSAGE_CONTENT LIKE '%' || :key || '%')
   AND day BETWEEN :in_start_time AND :in_end_time
 ORDER BY CREATE_TIME DESC, ID;

-- key: sql_fp_person_list
-- The households of this year that a help log can be about, by name or phone holding key.
SELECT id AS ID, hzxm AS LOGIN_NAME, sjhm AS TERMINAL_CODE, NULL AS PATH
  FROM poor_families
 WHERE year = strftime('%Y', 'now') AND (hzxm LIKE '%' || :key || '%' OR sjhm LIKE '%' || :key || '%')
 ORDER BY id;


-- Attendance. The sign-in screens: the user's sites, whether today is a working day of the user's
-- shift, a sign judged against the shift's windows at the server's time, free signs, photos.

-- key: WK_KQ_V5.GET_SCOPES_BY_SCHID
-- empty: 00
SELECT sc.name AS NAME, sc.jd AS JD, sc.wd AS WD, sc.radii AS RADII
  FROM kq_scope sc JOIN kq_user_schedule us ON us.sch_id = sc.sch_id
 WHERE us.user_id = :USER_ID;

-- key: WK_KQ_V5.what_day
-- into: .
SELECT CASE WHEN instr(s.days, CASE strftime('%w', 'now', 'localtime') WHEN '0' THEN '7'
            ELSE strftime('%w', 'now', 'localtime') END) > 0 THEN '1' ELSE '0' END AS what_day
  FROM kq_user_schedule us JOIN kq_schedule s ON s.id = us.sch_id
 WHERE us.user_id = :USER_ID;

-- key: WK_KQ_V5.sign_new
INSERT INTO kq_sign (user_id, com_id, user_name, time_detail_id, dk_type, record_date, dk_time, jd, wd,
                     address, is_in, status, what_day, sign_type)
SELECT :USER_ID, :COM_ID, :qemployeename, w.id, w.dk_type, date('now', 'localtime'), time('now', 'localtime'),
       :qjd, :qwd, :jxhdz, :qis_inrail, w.status, :qwhatday, :qd_type1
  FROM (SELECT t.id,
               CASE WHEN time('now', 'localtime') BETWEEN t.xb_ks AND t.xb_js THEN '2' ELSE '1' END AS dk_type,
               CASE WHEN time('now', 'localtime') BETWEEN t.cd_ks AND t.cd_js THEN '2' ELSE '1' END AS status
          FROM kq_time t JOIN kq_user_schedule us ON us.sch_id = t.sch_id
         WHERE us.user_id = :USER_ID
           AND (time('now', 'localtime') BETWEEN t.sb_ks AND t.sb_js
             OR time('now', 'localtime') BETWEEN t.cd_ks AND t.cd_js
             OR time('now', 'localtime') BETWEEN t.xb_ks AND t.xb_js)
         ORDER BY t.id LIMIT 1) w
 WHERE NOT EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :USER_ID
                      AND date('now', 'localtime') BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10));
-- into: .
SELECT CASE WHEN EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :USER_ID
                            AND date('now', 'localtime') BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)) THEN '7'
            WHEN s.id IS NULL THEN '0' WHEN s.status = '2' THEN '2' ELSE '1' END AS flag,
       IFNULL(s.record_date || ' ' || s.dk_time, '') AS signtime1,
       IFNULL(s.is_in, '') AS q_isqn,
       CAST((SELECT COUNT(*) FROM kq_sign r WHERE r.record_date = s.record_date AND r.time_detail_id = s.time_detail_id
                AND r.dk_type = s.dk_type AND r.id <= s.id) AS TEXT) AS Qrank,
       IFNULL('QD' || s.id, '') AS qd_zj_id
  FROM (SELECT 1) x LEFT JOIN kq_sign s ON changes() > 0 AND s.id = last_insert_rowid();

-- key: WK_KQ_V5.zy_sign_new
INSERT INTO kq_free (user_id, jd, wd, address, remark, is_in, what_day, sign_type, create_time)
VALUES (:USER_ID, :qjd, :qwd, :jxhdz, :qremark, :qis_inrail, :qwhatday, :qd_type1, datetime('now', 'localtime'));
-- into: .
SELECT 'ZY' || last_insert_rowid() AS qid;

-- key: WK_KQ_V5.UPLOAD_PIC
INSERT INTO kq_pic (ref_id, path) VALUES (:QID, :FILE_PATH);

-- My records of a day (LIST: each shift's sign-in and, when it has a sign-out window, sign-out, 9
-- when not signed; LIST3: free signs with their photos) and the month's days with anomalies (LIST2:
-- QFLAG 9 not signed, 8 late, 1 outside the site, 0 none), on the working days of the user's shift
-- up to yesterday.
-- key: WKV1.GET_ONEDAY_DK_STATUS_LIST
-- empty: 00
SELECT t.id AS TIME_DETAIL_ID, k.dk_type AS DK_TYPE, t.start_time AS START_TIME, t.end_time AS END_TIME,
       CASE WHEN EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :USER_ID
                            AND :DATE_TIME BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)) THEN '1' ELSE '0' END AS IS_LEAVE,
       IFNULL(s.status, '9') AS STATUS_OF_SB, IFNULL(s.is_in, '') AS DZ_STATUS, '999' AS APPLY_STATE,
       IFNULL(s.dk_time, '') AS DK_TIME, IFNULL(s.record_date || ' ' || s.dk_time, '') AS CREATE_TIME,
       IFNULL(s.address, '') AS ADDRESS,
       IFNULL((SELECT group_concat(p.path, ',') FROM kq_pic p WHERE p.ref_id = 'QD' || s.id), '') AS "PICPATH$IMG",
       CAST(CASE WHEN s.status = '2' THEN (strftime('%s', s.dk_time) - strftime('%s', t.start_time || ':00')) / 60 ELSE 0 END AS TEXT) AS CD_SJ
  FROM kq_user_schedule us JOIN kq_schedule sc ON sc.id = us.sch_id
  JOIN kq_time t ON t.sch_id = us.sch_id
  JOIN (SELECT '1' AS dk_type UNION ALL SELECT '2') k
  LEFT JOIN kq_sign s ON s.user_id = us.user_id AND s.record_date = :DATE_TIME AND s.time_detail_id = t.id AND s.dk_type = k.dk_type
 WHERE us.user_id = :USER_ID
   AND instr(sc.days, CASE strftime('%w', :DATE_TIME) WHEN '0' THEN '7' ELSE strftime('%w', :DATE_TIME) END) > 0
   AND (k.dk_type = '1' OR t.xb_ks IS NOT NULL)
 ORDER BY t.id, k.dk_type;
-- into: LIST2
WITH RECURSIVE days(d) AS (
  SELECT :START_TIME
  UNION ALL SELECT date(d, '+1 day') FROM days WHERE d < :END_TIME AND date(d, '+1 day') < date('now', 'localtime'))
SELECT strftime('%Y/%m/%d', d) AS RECORD_DATE,
       CASE WHEN EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :USER_ID
                            AND d BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)) THEN '0'
            WHEN NOT EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :USER_ID AND s.record_date = d AND s.dk_type = '1') THEN '9'
            WHEN EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :USER_ID AND s.record_date = d AND s.status = '2') THEN '8'
            WHEN EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :USER_ID AND s.record_date = d AND s.is_in = '0') THEN '1'
            ELSE '0' END AS QFLAG
  FROM days JOIN kq_user_schedule us ON us.user_id = :USER_ID JOIN kq_schedule sc ON sc.id = us.sch_id
 WHERE d < date('now', 'localtime')
   AND instr(sc.days, CASE strftime('%w', d) WHEN '0' THEN '7' ELSE strftime('%w', d) END) > 0;
-- into: LIST3
SELECT 'ZY' || f.id AS ID, f.address AS ADDRESS, f.create_time AS CREATE_TIME, f.remark AS REMARK, f.is_in AS ISIN,
       IFNULL((SELECT group_concat(p.path, ',') FROM kq_pic p WHERE p.ref_id = 'ZY' || f.id), '') AS "PICPATH$IMG"
  FROM kq_free f
 WHERE f.user_id = :USER_ID AND substr(f.create_time, 1, 10) = :DATE_TIME
 ORDER BY f.id;

-- A person's month (CountDetailByMonth): the anomalies (LIST) and the days to mark (LIST2).
-- key: WK_KQ_V5.GET_RL_NEW
-- empty: 00
WITH RECURSIVE days(d) AS (
  SELECT :START_TIME
  UNION ALL SELECT date(d, '+1 day') FROM days WHERE d < :END_TIME AND date(d, '+1 day') < date('now', 'localtime'))
SELECT t.id AS TIME_DETAIL_ID, k.dk_type AS DK_TYPE, t.start_time AS START_TIME, t.end_time AS END_TIME,
       d AS RECORD_DATE, IFNULL(s.address, '') AS ADDRESS, IFNULL(s.status, '9') AS STATUS_OF_SB,
       CASE WHEN s.id IS NULL THEN '9' WHEN s.status = '2' THEN '8' ELSE '1' END AS QFLAG
  FROM days JOIN kq_user_schedule us ON us.user_id = :QUSER_ID JOIN kq_schedule sc ON sc.id = us.sch_id
  JOIN kq_time t ON t.sch_id = us.sch_id JOIN (SELECT '1' AS dk_type UNION ALL SELECT '2') k
  LEFT JOIN kq_sign s ON s.user_id = :QUSER_ID AND s.record_date = d AND s.time_detail_id = t.id AND s.dk_type = k.dk_type
 WHERE d < date('now', 'localtime')
   AND instr(sc.days, CASE strftime('%w', d) WHEN '0' THEN '7' ELSE strftime('%w', d) END) > 0
   AND NOT EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :QUSER_ID AND d BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10))
   AND (s.id IS NULL AND k.dk_type = '1' OR s.status = '2' OR s.is_in = '0')
 ORDER BY d, t.id, k.dk_type;
-- into: LIST2
WITH RECURSIVE days(d) AS (
  SELECT :START_TIME
  UNION ALL SELECT date(d, '+1 day') FROM days WHERE d < :END_TIME AND date(d, '+1 day') < date('now', 'localtime'))
SELECT strftime('%Y/%m/%d', d) AS RECORD_DATE,
       CASE WHEN EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = :QUSER_ID
                            AND d BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)) THEN '0'
            WHEN NOT EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :QUSER_ID AND s.record_date = d AND s.dk_type = '1') THEN '9'
            WHEN EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :QUSER_ID AND s.record_date = d AND s.status = '2') THEN '8'
            WHEN EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = :QUSER_ID AND s.record_date = d AND s.is_in = '0') THEN '1'
            ELSE '0' END AS QFLAG
  FROM days JOIN kq_user_schedule us ON us.user_id = :QUSER_ID JOIN kq_schedule sc ON sc.id = us.sch_id
 WHERE d < date('now', 'localtime')
   AND instr(sc.days, CASE strftime('%w', d) WHEN '0' THEN '7' ELSE strftime('%w', d) END) > 0;

-- The statistics: a day's categories per person (qjrs leave, zyqdrs free sign, zcrs normal, cdrs
-- late, wdkrs not signed, wzycrs outside the site) and a month's (dbrs signed with no anomaly,
-- wdbrs the others, qjrs leave): the counts, the departments ranked, a department's people paged.

-- part: day_kinds
-- Each person's entries of the day QDATE with their category (qtype).
WITH d AS (
  SELECT s.user_id, CASE WHEN s.is_in = '0' THEN 'wzycrs' WHEN s.status = '2' THEN 'cdrs' ELSE 'zcrs' END AS qtype,
         s.record_date || ' ' || s.dk_time AS qlog_time, s.dk_type, t.start_time, t.end_time, s.address, s.is_in,
         '' AS qj_type, '' AS leave_start, '' AS leave_end, '' AS check_name
    FROM kq_sign s JOIN kq_time t ON t.id = s.time_detail_id WHERE s.record_date = :QDATE
  UNION ALL
  SELECT f.user_id, 'zyqdrs', f.create_time, '', '', '', f.address, f.is_in, '', '', '', ''
    FROM kq_free f WHERE substr(f.create_time, 1, 10) = :QDATE
  UNION ALL
  SELECT l.user_id, 'qjrs', '', '', '', '', '', '', l.type, l.start_time, l.end_time, l.check_name
    FROM kq_leave l WHERE :QDATE BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)
  UNION ALL
  SELECT p.user_id, 'wdkrs', '', '1', t.start_time, t.end_time, '', '', '', '', '', ''
    FROM kq_person p JOIN kq_user_schedule us ON us.user_id = p.user_id
    JOIN kq_time t ON t.id = (SELECT min(id) FROM kq_time WHERE sch_id = us.sch_id)
   WHERE NOT EXISTS (SELECT 1 FROM kq_sign s WHERE s.user_id = p.user_id AND s.record_date = :QDATE)
     AND NOT EXISTS (SELECT 1 FROM kq_leave l WHERE l.user_id = p.user_id
                        AND :QDATE BETWEEN substr(l.start_time, 1, 10) AND substr(l.end_time, 1, 10)))

-- part: month_kinds
-- Each person's category of the month QSTARTTIME to QENDTIME (qtype; num2 the days signed).
WITH sd AS (
  SELECT user_id, COUNT(DISTINCT record_date) AS days,
         SUM(CASE WHEN status <> '1' OR is_in <> '1' THEN 1 ELSE 0 END) AS bad
    FROM kq_sign WHERE record_date BETWEEN :QSTARTTIME AND :QENDTIME GROUP BY user_id),
m AS (
  SELECT p.user_id, CASE WHEN sd.days > 0 AND sd.bad = 0 THEN 'dbrs' ELSE 'wdbrs' END AS qtype,
         IFNULL(sd.days, 0) AS num2, '' AS qj_type, '' AS leave_start, '' AS leave_end, '' AS check_name
    FROM kq_person p LEFT JOIN sd ON sd.user_id = p.user_id
  UNION ALL
  SELECT l.user_id, 'qjrs', 0, l.type, l.start_time, l.end_time, l.check_name
    FROM kq_leave l WHERE substr(l.start_time, 1, 10) <= :QENDTIME AND substr(l.end_time, 1, 10) >= :QSTARTTIME)

-- key: WK_KQ_V5.TJ_CLIENT_TOP_LIST
-- include: day_kinds
SELECT COUNT(DISTINCT CASE WHEN qtype = 'qjrs' THEN user_id END) AS QJRS,
       COUNT(DISTINCT CASE WHEN qtype = 'zyqdrs' THEN user_id END) AS ZYQDRS,
       COUNT(DISTINCT CASE WHEN qtype = 'zcrs' THEN user_id END) AS KQZCRS,
       COUNT(DISTINCT CASE WHEN qtype = 'cdrs' THEN user_id END) AS CDRS,
       COUNT(DISTINCT CASE WHEN qtype = 'wdkrs' THEN user_id END) AS WDKRS,
       COUNT(DISTINCT CASE WHEN qtype = 'wzycrs' THEN user_id END) AS WZYCRS
  FROM d;

-- key: WK_KQ_V5.GET_PEOPLE_BY_DAY_CLIENT
-- empty: 00
-- include: day_kinds
SELECT p.dept_id AS DEPARTMENT_ID, p.dept_name AS DEPT_NAME, COUNT(DISTINCT d.user_id) AS QCOUNT
  FROM d JOIN kq_person p ON p.user_id = d.user_id
 WHERE d.qtype = :QTYPE
 GROUP BY p.dept_id ORDER BY QCOUNT DESC, p.dept_id;

-- key: WKV1.GET_DETAIL_BY_TYPEDAY_LIST
-- include: day_kinds
SELECT p.user_id AS USERID, p.name AS USERNAME, p.phone AS TERMINAL_CODE, p.dept_name AS REGION_NAME,
       p.danwei AS DANWEI, d.qlog_time AS QLOG_TIME, d.dk_type AS DK_TYPE, d.start_time AS START_TIME,
       d.end_time AS END_TIME, d.address AS ADDRESS, d.is_in AS ISIN, d.is_in AS DZ_STATUS, d.qj_type AS QJ_TYPE,
       d.leave_start AS LEAVE_START_TIME, d.leave_end AS LEAVE_END_TIME, d.check_name AS CHECK_NAME
  FROM d JOIN kq_person p ON p.user_id = d.user_id
 WHERE d.qtype = :QDAYTYPE AND p.dept_id = :QREGIONID
 ORDER BY p.user_id, d.qlog_time
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;
-- into: .
-- include: day_kinds
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT
  FROM d JOIN kq_person p ON p.user_id = d.user_id
 WHERE d.qtype = :QDAYTYPE AND p.dept_id = :QREGIONID;

-- key: WKV1.GET_TOP_BY_MONTH_CLIENT
-- include: month_kinds
SELECT COUNT(DISTINCT CASE WHEN qtype = 'dbrs' THEN user_id END) AS DBRS,
       COUNT(DISTINCT CASE WHEN qtype = 'wdbrs' THEN user_id END) AS WDBRS,
       COUNT(DISTINCT CASE WHEN qtype = 'qjrs' THEN user_id END) AS QJRS
  FROM m;

-- key: WKV1.GET_PEOPLE_BY_MONTH_CLIENT
-- empty: 00
-- include: month_kinds
SELECT p.dept_id AS REGION_ID, p.dept_name AS REGINNAME, COUNT(DISTINCT m.user_id) AS NUM
  FROM m JOIN kq_person p ON p.user_id = m.user_id
 WHERE m.qtype = :QTYPE
 GROUP BY p.dept_id ORDER BY NUM DESC, p.dept_id;

-- key: WKV1.GET__MONTH_CLIENT_DETAIL
-- include: month_kinds
SELECT p.user_id AS USERID, p.name AS USER_NAME, p.phone AS TELEPHONE_CODE, p.dept_name AS REGINNAME,
       p.danwei AS DANWEI, m.num2 AS NUM2, m.qj_type AS QJ_TYPE, m.leave_start AS LEAVE_START_TIME,
       m.leave_end AS LEAVE_END_TIME, m.check_name AS CHECK_NAME
  FROM m JOIN kq_person p ON p.user_id = m.user_id
 WHERE m.qtype = :QTYPE AND p.dept_id = :QREGION_ID
 ORDER BY p.user_id
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;
-- into: .
-- include: month_kinds
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT
  FROM m JOIN kq_person p ON p.user_id = m.user_id
 WHERE m.qtype = :QTYPE AND p.dept_id = :QREGION_ID;
-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_SEARCH_LIST
-- into: REGION_LIST
SELECT id AS ID, region_name AS REGION_NAME, region_level AS REGION_LEVEL, up_region_id AS UP_REGION_ID,
       region_code AS REGION_CODE
  FROM regions;
-- into: ZPYY_LIST
SELECT attr_value AS ATTR_VALUE FROM attrs WHERE type = 'ZPYY' ORDER BY sort;
-- into: SFTP_LIST
SELECT attr_value AS ATTR_VALUE FROM attrs WHERE type = 'SFTP' ORDER BY sort;
-- into: YEAR_LIST
SELECT DISTINCT qyear AS ATTR_VALUE FROM grants ORDER BY qyear DESC;
-- into: SYX_LIST
SELECT attr_value AS ATTR_VALUE, attr_value_name AS ATTR_VALUE_NAME FROM syx_items ORDER BY sort;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_POOR_LIST
-- The households of a town or village (their heads), or the members found by name or ID number,
-- with the status and cause filters; the household's and the member's funds of the year; a page.
SELECT m.xm AS XM, m.id_no AS ID_NO, m.sftp AS SFTP, m.gx AS GX, m.region_name AS REGION_NAME,
       COALESCE(f.total, 0.0) AS ALLGRANT, COALESCE(s.total, 0.0) AS SIMPLEGRANT, COALESCE(f.items, 0) AS HELPCOUNT,
       COUNT(*) OVER () AS TOTALCOUNT,
       (COUNT(*) OVER () + CAST(:QPAGERECORDNUM AS INTEGER) - 1) / CAST(:QPAGERECORDNUM AS INTEGER) AS TOTALPAGE
  FROM poor_members m LEFT JOIN family_year f ON f.family_id = m.family_id AND f.qyear = :QYEAR
  LEFT JOIN member_year s ON s.id_no = m.id_no AND s.qyear = :QYEAR
 WHERE (COALESCE(:QREGION_ID, '') = '' OR m.region_id = :QREGION_ID OR m.up_region_id = :QREGION_ID)
   AND (COALESCE(:QSFTP, '') = '' OR m.sftp = :QSFTP)
   AND (COALESCE(:QZPYY, '') = '' OR m.zpyy = :QZPYY)
   AND (CASE WHEN COALESCE(:QNAME, '') = '' AND COALESCE(:QID_NO, '') = '' THEN m.gx = '户主'
             ELSE (COALESCE(:QNAME, '') = '' OR m.xm LIKE '%' || :QNAME || '%')
              AND (COALESCE(:QID_NO, '') = '' OR m.id_no = :QID_NO) END)
 ORDER BY m.region_code, m.id_no
 LIMIT CAST(:QPAGERECORDNUM AS INTEGER) OFFSET (CAST(:QPAGENO AS INTEGER) - 1) * CAST(:QPAGERECORDNUM AS INTEGER);

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_POOR_LIST_NEW
-- The households that were paid funds in the year (their heads), a page of them.
SELECT m.xm AS XM, m.id_no AS ID_NO, m.sftp AS SFTP, m.gx AS GX, m.region_name AS REGION_NAME,
       f.total AS ALLGRANT, COALESCE(s.total, 0.0) AS SIMPLEGRANT, f.items AS HELPCOUNT, COUNT(*) OVER () AS TOTALCOUNT,
       (COUNT(*) OVER () + CAST(:QPAGERECORDNUM AS INTEGER) - 1) / CAST(:QPAGERECORDNUM AS INTEGER) AS TOTALPAGE
  FROM poor_members m JOIN family_year f ON f.family_id = m.family_id AND f.qyear = :QYEAR
  LEFT JOIN member_year s ON s.id_no = m.id_no AND s.qyear = :QYEAR
 WHERE m.gx = '户主' ORDER BY m.region_code, m.id_no
 LIMIT CAST(:QPAGERECORDNUM AS INTEGER) OFFSET (CAST(:QPAGENO AS INTEGER) - 1) * CAST(:QPAGERECORDNUM AS INTEGER);

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_FAMILY_GRANT_DETAIL
-- The members of the household of QID_NO with their funds of the year, and each payment.
SELECT m.xm AS XM, m.id_no AS ID_NO, m.gx AS GX, m.xb AS XB, m.nl AS NL,
       CASE WHEN s.items > 0 THEN 'T' ELSE 'F' END AS GRANTFLAG,
       m.region_name AS REGION_NAME, m.sftp AS SFTP, m.zpyy AS ZPYY, COALESCE(s.items, 0) AS HELPCOUNT,
       COALESCE(f.total, 0.0) AS ALLGRANT, COALESCE(s.total, 0.0) AS SIMPLEGRANT
  FROM poor_members m LEFT JOIN family_year f ON f.family_id = m.family_id AND f.qyear = :QYEAR
  LEFT JOIN member_year s ON s.id_no = m.id_no AND s.qyear = :QYEAR
 WHERE m.family_id = (SELECT family_id FROM members WHERE id_no = :QID_NO)
 ORDER BY m.gx <> '户主', m.id_no;
-- into: DETAIL_LIST
SELECT g.id_no AS ID_NO, g.qtime AS QTIME, g.qaccount AS QACCOUNT, g.qpurpose AS QPURPOSE, g.qsource AS QSOURCE,
       SUM(CAST(g.qaccount AS REAL)) OVER (PARTITION BY g.id_no, g.qsource) AS ALLCOUNTS
  FROM grants g JOIN members m ON m.id_no = g.id_no
 WHERE m.family_id = (SELECT family_id FROM members WHERE id_no = :QID_NO) AND g.qyear = :QYEAR;

-- key: sql_query_poor_member_list_client
-- Members whose name or ID number holds the key.
SELECT m.xm AS QNAME, m.region_name AS QCOUNTRY, m.id_no AS ID_NO, m.pkhsx AS MEMBER_TYPE,
       CASE WHEN EXISTS (SELECT 1 FROM grants g WHERE g.id_no = m.id_no) THEN 'T' ELSE 'F' END AS GRANTFLAG,
       m.gx AS GX, m.xb AS XB, m.nl AS NL
  FROM poor_members m
 WHERE m.xm LIKE '%' || :QSEARCH_KEY || '%' OR m.id_no LIKE '%' || :QSEARCH_KEY || '%'
 ORDER BY m.id_no;

-- key: sql_query_members_client
-- The member QID_NO ("00" when found) and, as the reply's rows, the other members of the household.
-- into: MEMBER
SELECT id_no AS ID_NO FROM members WHERE id_no = :QID_NO;
SELECT m.xm AS QNAME, m.id_no AS ID_NO, m.gx AS GX, m.nl AS NL, m.xb AS XB, '0' AS ischeck
  FROM members m
 WHERE m.family_id = (SELECT family_id FROM members WHERE id_no = :QID_NO) AND m.id_no <> :QID_NO
 ORDER BY m.gx <> '户主', m.id_no;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_DETAIL_LIST
-- A member's payments of the year, and the member's and the household's totals.
SELECT qtime AS QTIME, qaccount AS QACCOUNT, qpurpose AS QPURPOSE, qsource AS QSOURCE
  FROM grants WHERE id_no = :QID_NO AND qyear = :QYEAR ORDER BY qtime DESC;
-- into: .
SELECT printf('%.2f', COALESCE(s.total, 0)) AS SINGLE_TOTAL, printf('%.2f', COALESCE(f.total, 0)) AS FAMILY_TOTAL
  FROM members m LEFT JOIN member_year s ON s.id_no = m.id_no AND s.qyear = :QYEAR
  LEFT JOIN family_year f ON f.family_id = m.family_id AND f.qyear = :QYEAR
 WHERE m.id_no = :QID_NO;

-- key: proc_enjoy_list
-- Each kind of measure with how many of it the household had in the year, its last date and batch.
SELECT f.hzxm, (SELECT zjh FROM family_members WHERE family_id = f.id AND gx = '户主') AS zjh,
       t.type AS measures_type, t.title, COUNT(m.id) AS detail_sum, MAX(m.date) AS date, MAX(m.batch) AS batch
  FROM poor_families f CROSS JOIN measure_types t
  LEFT JOIN measures m ON m.family_id = f.id AND m.year = :QYEAR AND m.type = t.type
 WHERE f.id = :QFAMILYID AND f.year = :QYEAR
 GROUP BY t.type ORDER BY t.type;

-- key: proc_enjoy_detail_list
-- into: TYPE_LIST
SELECT label AS EXP_FLAG1, col AS EXP_FLAG2 FROM measure_columns WHERE type = :QMEASURESTYPE ORDER BY seq;
SELECT title, item AS ITEM, amount AS AMOUNT, batch AS BATCH, date AS DATE, remark AS REMARK
  FROM measures WHERE family_id = :QFAMILYID AND year = :QYEAR AND type = :QMEASURESTYPE ORDER BY date;

-- key: proc_poor_family_members
SELECT m.xm AS XM, m.xb AS XB, m.zjh AS ZJH, m.gx AS GX, m.mz AS MZ, m.whcd AS WHCD, m.zxszk AS ZXSZK,
       m.jkqk AS JKQK, m.ldnl AS LDNL, m.wgzk AS WGZK, m.xnh AS XNH, m.jmyl AS JMYL, m.xsdbzc AS XSDBZC
  FROM family_members m JOIN poor_families f ON f.id = m.family_id
 WHERE f.id = :QFAMILYID AND f.year = :QYEAR;

-- key: proc_production_living
SELECT * FROM production WHERE family_id = :QFAMILYID AND year = :QYEAR;

-- key: proc_helping_members
SELECT h.name AS EMPLOYEE_NAME, u.name AS DEPARTMENT_NAME, u.affiliation AS DWLSGX, h.phone AS TERMINAL_CODE
  FROM poor_families f JOIN helpers h ON h.empid = f.helper LEFT JOIN help_units u ON u.id = h.dept_id
 WHERE f.id = :QFAMILYID;

-- key: sql_poor_list_client
SELECT f.hzxm AS HZXM, (SELECT zjh FROM family_members WHERE family_id = f.id AND gx = '户主') AS ZJH,
       v.name AS SZC, u.name AS BFDW, f.pkhsx AS GCPKHSX, f.bflx AS BFLX, f.tpfs AS TPFGZLX, f.zpyy AS GCZPYY
  FROM poor_families f LEFT JOIN villages v ON v.id = f.village_id
  LEFT JOIN helpers h ON h.empid = f.helper LEFT JOIN help_units u ON u.id = h.dept_id
 WHERE f.id = :id;

-- key: proc_helping_logs
-- into: .
WITH mine AS (SELECT * FROM help_log_rows WHERE family_id = :QFAMILYID AND year = :QYEAR)
-- include: help_log_count
WITH mine AS (SELECT * FROM help_log_rows WHERE family_id = :QFAMILYID AND year = :QYEAR)
-- include: help_log_page

-- Attendance settings: the shifts, a shift deleted, the regions and administrators to choose from,
-- and a new shift. A new shift takes over its regions and their people; its sites and its shift
-- times with their windows come as lists (",", and "-" between days; the stub keeps each distinct
-- set of times once, as the sign-in reads one set of times per shift); XBBDK "0" (no sign-out)
-- leaves the sign-out window out.
-- key: WK_KQ_V5.QUERY_KQ_LIST
-- empty: 00
SELECT s.id AS ID, s.name AS SCHEDULE_NAME,
       rtrim(replace(replace(replace(replace(replace(replace(replace(s.days, '1', '1、'), '2', '2、'), '3', '3、'),
             '4', '4、'), '5', '5、'), '6', '6、'), '7', '7、'), '、') AS SBSJ,
       CAST((SELECT COUNT(*) FROM kq_user_schedule us WHERE us.sch_id = s.id) AS REAL) AS RS,
       IFNULL((SELECT group_concat(r.name, '、') FROM kq_schedule_region sr JOIN kq_region r ON r.id = sr.region_id
                WHERE sr.sch_id = s.id), '') AS DEPTNAMESS,
       IFNULL((SELECT group_concat(sc.name, '、') FROM kq_scope sc WHERE sc.sch_id = s.id), '') AS KQDZ
  FROM kq_schedule s
 ORDER BY s.rowid;

-- key: WKV1.DELETE_KQ_SET
DELETE FROM kq_scope WHERE sch_id = :QID;
DELETE FROM kq_time WHERE sch_id = :QID;
DELETE FROM kq_schedule_region WHERE sch_id = :QID;
DELETE FROM kq_user_schedule WHERE sch_id = :QID;
DELETE FROM kq_schedule WHERE id = :QID;

-- key: WK_KQ_V5.ADD_SCHEDULE_REGION_LIST
-- into: REGION_LIST
SELECT r.id AS ID, r.name AS REGION_NAME,
       CAST((SELECT COUNT(*) FROM kq_schedule_region sr WHERE sr.region_id = r.id) AS REAL) AS QCOUNT
  FROM kq_region r
 ORDER BY r.id;

-- key: WK_KQ_V5.ADD_SCHEDULE_GLY_LIST
-- into: GLY_LIST
SELECT empid AS ID, name AS USER_NAME FROM users ORDER BY empid;

-- key: WK_KQ_V5.ADD_KQ_SETTINT
INSERT INTO kq_schedule (id, name, days)
SELECT 'S' || (IFNULL(MAX(CAST(substr(id, 2) AS INTEGER)), 0) + 1), :KQZMC, replace(:DATAS, ',', '') FROM kq_schedule;
DELETE FROM kq_schedule_region WHERE instr(',' || :DEPTS || ',', ',' || region_id || ',') > 0;
INSERT INTO kq_schedule_region (sch_id, region_id)
SELECT (SELECT id FROM kq_schedule WHERE rowid = (SELECT MAX(rowid) FROM kq_schedule)), r.id
  FROM kq_region r WHERE instr(',' || :DEPTS || ',', ',' || r.id || ',') > 0;
DELETE FROM kq_user_schedule
 WHERE user_id IN (SELECT user_id FROM kq_person WHERE instr(',' || :DEPTS || ',', ',' || dept_id || ',') > 0);
INSERT INTO kq_user_schedule (user_id, sch_id)
SELECT p.user_id, (SELECT id FROM kq_schedule WHERE rowid = (SELECT MAX(rowid) FROM kq_schedule))
  FROM kq_person p WHERE instr(',' || :DEPTS || ',', ',' || p.dept_id || ',') > 0;
INSERT INTO kq_scope (sch_id, name, jd, wd, radii)
WITH RECURSIVE p(name, jd, wd, bj, rn, rj, rw, rb) AS (
  SELECT NULL, NULL, NULL, NULL, :DZNAMES || ',', :JDS || ',', :WDS || ',', :BJS || ','
  UNION ALL
  SELECT substr(rn, 1, instr(rn, ',') - 1), substr(rj, 1, instr(rj, ',') - 1), substr(rw, 1, instr(rw, ',') - 1),
         substr(rb, 1, instr(rb, ',') - 1), substr(rn, instr(rn, ',') + 1), substr(rj, instr(rj, ',') + 1),
         substr(rw, instr(rw, ',') + 1), substr(rb, instr(rb, ',') + 1)
    FROM p WHERE rn <> '')
SELECT (SELECT id FROM kq_schedule WHERE rowid = (SELECT MAX(rowid) FROM kq_schedule)),
       name, CAST(jd AS REAL), CAST(wd AS REAL), CAST(bj AS REAL)
  FROM p WHERE name IS NOT NULL;
INSERT INTO kq_time (sch_id, start_time, end_time, sb_ks, sb_js, cd_ks, cd_js, xb_ks, xb_js)
WITH RECURSIVE t(a, b, c, d, e, f, g, h, ra, rb, rc, rd, re, rf, rg, rh) AS (
  SELECT NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
         replace(:STARTTIMES, '-', ',') || ',', replace(:ENDTIMES, '-', ',') || ',',
         replace(:YXSBKS, '-', ',') || ',', replace(:YXSBJS, '-', ',') || ',',
         replace(:CDSBKS, '-', ',') || ',', replace(:CDSBJS, '-', ',') || ',',
         replace(:YXXBKS, '-', ',') || ',', replace(:YXXBJS, '-', ',') || ','
  UNION ALL
  SELECT substr(ra, 1, instr(ra, ',') - 1), substr(rb, 1, instr(rb, ',') - 1), substr(rc, 1, instr(rc, ',') - 1),
         substr(rd, 1, instr(rd, ',') - 1), substr(re, 1, instr(re, ',') - 1), substr(rf, 1, instr(rf, ',') - 1),
         substr(rg, 1, instr(rg, ',') - 1), substr(rh, 1, instr(rh, ',') - 1),
         substr(ra, instr(ra, ',') + 1), substr(rb, instr(rb, ',') + 1), substr(rc, instr(rc, ',') + 1),
         substr(rd, instr(rd, ',') + 1), substr(re, instr(re, ',') + 1), substr(rf, instr(rf, ',') + 1),
         substr(rg, instr(rg, ',') + 1), substr(rh, instr(rh, ',') + 1)
    FROM t WHERE ra <> ''),
hm(a, b, c, d, e, f, g, h) AS (
  SELECT DISTINCT substr(a, 1, 2) || ':' || substr(a, 3, 2), substr(b, 1, 2) || ':' || substr(b, 3, 2),
         substr(c, 1, 2) || ':' || substr(c, 3, 2) || ':' || substr(c, 5, 2), substr(d, 1, 2) || ':' || substr(d, 3, 2) || ':' || substr(d, 5, 2),
         substr(e, 1, 2) || ':' || substr(e, 3, 2) || ':' || substr(e, 5, 2), substr(f, 1, 2) || ':' || substr(f, 3, 2) || ':' || substr(f, 5, 2),
         substr(g, 1, 2) || ':' || substr(g, 3, 2) || ':' || substr(g, 5, 2), substr(h, 1, 2) || ':' || substr(h, 3, 2) || ':' || substr(h, 5, 2)
    FROM t WHERE a IS NOT NULL)
SELECT (SELECT id FROM kq_schedule WHERE rowid = (SELECT MAX(rowid) FROM kq_schedule)), a, b, c, d, e, f,
       CASE WHEN :XBBDK = '0' THEN NULL ELSE g END, CASE WHEN :XBBDK = '0' THEN NULL ELSE h END
  FROM hm ORDER BY a, b;

-- Leave. The types (LIST) and the administrators (LIST2); a request stored with its applicant and
-- approver, answering its id; my requests (SQRNAME '1') and those I approve (SQRNAME the applicant),
-- filtered by state, type, the day applied and the applicant's department, paged; approve or reject
-- a pending request (an approved one becomes leave for the attendance), hand it to another
-- administrator; a request's photos.
-- key: WJ_KQ_V5.GET_GLY_LIST
SELECT attr_value AS ATTR_VALUE, attr_value_name AS ATTR_VALUE_NAME FROM kq_leave_type ORDER BY attr_value;
-- into: LIST2
SELECT a.user_id AS USER_ID, p.name AS USERNAME FROM kq_admin a JOIN kq_person p ON p.user_id = a.user_id ORDER BY a.user_id;

-- key: WJ_KQ_V5.LEAVE_APPLY
INSERT INTO kq_leave_apply (user_id, comp_id, type, start_time, end_time, reason, check_id, sq_time)
VALUES (:QAPPLY_ID, :QCOMP, :QTYPE, :QLEAVE_START_TIME, :QLEAVE_END_TIME, :QREASON, :QCHECK_ID, datetime('now', 'localtime'));
-- into: .
SELECT 'QJ' || last_insert_rowid() AS CHECK_ID;

-- key: WJ_KQ_V5.LEAVE_LIST
SELECT ID, '1' AS SQRNAME, QJNAME, LEAVE_TYPE, LEAVE_START_TIME_1, LEAVE_END_TIME_1, REASON, APPLY_STATE, SPRNAME,
       CHECK_VIEW, SQ_TIME, SP_TIME
  FROM kq_leave_rows
 WHERE user_id = :USER_ID
   AND IFNULL(:QSTATE, '') IN ('', APPLY_STATE) AND IFNULL(:QQJTYPE, '') IN ('', LEAVE_TYPE) AND IFNULL(:qRegionId, '') IN ('', dept_id)
   AND day BETWEEN IFNULL(NULLIF(:QSTART_DATE, ''), '0000') AND IFNULL(NULLIF(:QEND_DATE, ''), '9999')
 ORDER BY n DESC
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT FROM kq_leave_rows
 WHERE user_id = :USER_ID
   AND IFNULL(:QSTATE, '') IN ('', APPLY_STATE) AND IFNULL(:QQJTYPE, '') IN ('', LEAVE_TYPE) AND IFNULL(:qRegionId, '') IN ('', dept_id)
   AND day BETWEEN IFNULL(NULLIF(:QSTART_DATE, ''), '0000') AND IFNULL(NULLIF(:QEND_DATE, ''), '9999');

-- key: WJ_KQ_V5.LEAVE_APPROVAL_LIST
SELECT ID, QJNAME AS SQRNAME, QJNAME, LEAVE_TYPE, LEAVE_START_TIME_1, LEAVE_END_TIME_1, REASON, APPLY_STATE, SPRNAME,
       CHECK_VIEW, SQ_TIME, SP_TIME
  FROM kq_leave_rows
 WHERE check_id = :USER_ID
   AND IFNULL(:QSTATE, '') IN ('', APPLY_STATE) AND IFNULL(:QQJTYPE, '') IN ('', LEAVE_TYPE) AND IFNULL(:qRegionId, '') IN ('', dept_id)
   AND day BETWEEN IFNULL(NULLIF(:QSTART_DATE, ''), '0000') AND IFNULL(NULLIF(:QEND_DATE, ''), '9999')
 ORDER BY n DESC
 LIMIT :QPAGERECORDNUM OFFSET (:QPAGENO - 1) * :QPAGERECORDNUM;
-- into: .
SELECT CAST(COUNT(*) AS TEXT) AS TOTALCOUNT FROM kq_leave_rows
 WHERE check_id = :USER_ID
   AND IFNULL(:QSTATE, '') IN ('', APPLY_STATE) AND IFNULL(:QQJTYPE, '') IN ('', LEAVE_TYPE) AND IFNULL(:qRegionId, '') IN ('', dept_id)
   AND day BETWEEN IFNULL(NULLIF(:QSTART_DATE, ''), '0000') AND IFNULL(NULLIF(:QEND_DATE, ''), '9999');

-- key: WJ_KQ_V5.LEAVE_CHECK
UPDATE kq_leave_apply SET apply_state = :sp_state, check_view = :spyj, sp_time = datetime('now', 'localtime')
 WHERE 'QJ' || id = :qin_id AND apply_state = '001';
INSERT INTO kq_leave (user_id, type, start_time, end_time, check_name)
SELECT a.user_id, t.attr_value_name, a.start_time, a.end_time, c.name
  FROM kq_leave_apply a LEFT JOIN kq_leave_type t ON t.attr_value = a.type LEFT JOIN kq_person c ON c.user_id = a.check_id
 WHERE 'QJ' || a.id = :qin_id AND :sp_state = '002' AND changes() > 0;

-- key: WJ_KQ_V5.LEAVE_TRANSFER_CHECK
UPDATE kq_leave_apply SET check_id = :receiveId WHERE 'QJ' || id = :qin_id AND apply_state = '001';

-- key: sql_get_apply_filelist_client
SELECT path AS PATH FROM kq_pic WHERE ref_id = :QID ORDER BY rowid;

-- key: FP_POOR_CLIENT_COUNT.poor_data_count
-- The county's households still poor and its level, and per town: households and people still poor,
-- and the share of the town's households they are.
-- into: .
SELECT c.region_name AS total_name, (SELECT SUM(poor) FROM family_rows) || '户' AS total_num,
       c.region_level AS out_level
  FROM regions c WHERE c.region_level = '3';
SELECT t.id AS REGION_ID, t.region_name AS REGION_NAME, CAST(TOTAL(f.poor) AS INTEGER) || '' AS POOR_COUNT,
       CAST(TOTAL(f.poor * f.persons) AS INTEGER) || '' AS PERSON_NUM,
       printf('%.2f%%', 100.0 * SUM(f.poor) / COUNT(f.family_id)) AS PERCENT
  FROM regions t LEFT JOIN family_rows f ON f.town_id = t.id
 WHERE t.region_level = '4' GROUP BY t.id ORDER BY t.region_code;

-- key: FP_POOR_CLIENT_COUNT.poor_data_count_next
-- The same for the villages of the town up_region.
-- into: .
SELECT t.region_name AS total_name, (SELECT SUM(poor) FROM family_rows WHERE town_id = t.id) || '户' AS total_num,
       t.region_level AS out_level
  FROM regions t WHERE t.id = :up_region;
SELECT v.id AS REGION_ID, v.region_name AS REGION_NAME, CAST(TOTAL(f.poor) AS INTEGER) || '' AS POOR_COUNT,
       CAST(TOTAL(f.poor * f.persons) AS INTEGER) || '' AS PERSON_NUM,
       printf('%.2f%%', 100.0 * SUM(f.poor) / COUNT(f.family_id)) AS PERCENT
  FROM regions v LEFT JOIN family_rows f ON f.village_id = v.id
 WHERE v.up_region_id = :up_region GROUP BY v.id ORDER BY v.region_code;

-- key: FP_POOR_CLIENT_COUNT.poor_data_pksx_count
-- The households still poor by attribute, and their members by education and by health.
-- into: .
SELECT c.region_name AS total_name, (SELECT SUM(poor) FROM family_rows) || '户' AS total_num
  FROM regions c WHERE c.region_level = '3';
-- into: PKSX_LIST
SELECT a.attr_value_name AS ATTR_VALUE_NAME, COUNT(f.family_id) || '' AS DATA_COUNT, a.flag AS FLAG
  FROM attr_flags a LEFT JOIN family_rows f ON f.pkhsx = a.attr_value_name AND f.poor
 WHERE a.type = 'PKSX' GROUP BY a.attr_value_name ORDER BY MIN(a.sort);
-- into: WHCD_LIST
SELECT a.attr_value_name AS ATTR_VALUE_NAME, COUNT(m.id_no) || '' AS DATA_COUNT, a.flag AS FLAG
  FROM attr_flags a LEFT JOIN (SELECT x.* FROM member_attrs x JOIN members m ON m.id_no = x.id_no
                                 JOIN family_rows f ON f.family_id = m.family_id WHERE f.poor) m
    ON m.whcd = a.attr_value_name
 WHERE a.type = 'WHCD' GROUP BY a.attr_value_name ORDER BY MIN(a.sort);
-- into: JKQK_LIST
SELECT a.attr_value_name AS ATTR_VALUE_NAME, COUNT(m.id_no) || '' AS DATA_COUNT, a.flag AS FLAG
  FROM attr_flags a LEFT JOIN (SELECT x.* FROM member_attrs x JOIN members m ON m.id_no = x.id_no
                                 JOIN family_rows f ON f.family_id = m.family_id WHERE f.poor) m
    ON m.jkqk = a.attr_value_name
 WHERE a.type = 'JKQK' GROUP BY a.attr_value_name ORDER BY MIN(a.sort);

-- key: FP_POOR_CLIENT_COUNT.poor_data_zpyy_count
-- The households still poor by cause of poverty, the commonest first.
-- into: .
SELECT c.region_name AS total_name, (SELECT SUM(poor) FROM family_rows) || '户' AS total_num
  FROM regions c WHERE c.region_level = '3';
-- into: ZYPP_LIST
SELECT a.attr_value_name AS ATTR_VALUE_NAME, COUNT(f.family_id) || '' AS DATA_COUNT, a.flag AS FLAG
  FROM attr_flags a LEFT JOIN family_rows f ON f.zpyy = a.attr_value_name AND f.poor
 WHERE a.type = 'ZPYY' GROUP BY a.attr_value_name ORDER BY COUNT(f.family_id) DESC, MIN(a.sort);

-- key: FP_POOR_CLIENT_COUNT.poor_data_csdh_count
-- The county's people and level, and per town: households, households given help measures, their share.
-- into: .
SELECT c.region_name AS total_name, (SELECT SUM(persons) FROM family_rows) || '人' AS total_num,
       c.region_level AS out_level
  FROM regions c WHERE c.region_level = '3';
-- into: CSDH_LIST
SELECT t.id AS REGION_ID, t.region_name AS REGION_NAME, COUNT(f.family_id) || '' AS TOTAL_COUNT,
       COUNT(DISTINCT hm.family_id) || '' AS ACC_COUNT,
       printf('%.2f%%', 100.0 * COUNT(DISTINCT hm.family_id) / COUNT(DISTINCT f.family_id)) AS PERCENT
  FROM regions t LEFT JOIN family_rows f ON f.town_id = t.id
  LEFT JOIN (SELECT DISTINCT family_id FROM help_measures) hm ON hm.family_id = f.family_id
 WHERE t.region_level = '4' GROUP BY t.id ORDER BY t.region_code;

-- key: FP_POOR_CLIENT_COUNT.poor_data_csdh_count_next
-- The same for the villages of the town up_region.
-- into: .
SELECT t.region_name AS total_name, (SELECT SUM(persons) FROM family_rows WHERE town_id = t.id) || '人' AS total_num,
       t.region_level AS out_level
  FROM regions t WHERE t.id = :up_region;
-- into: CSDH_LIST
SELECT v.id AS REGION_ID, v.region_name AS REGION_NAME, COUNT(f.family_id) || '' AS TOTAL_COUNT,
       COUNT(DISTINCT hm.family_id) || '' AS ACC_COUNT,
       printf('%.2f%%', 100.0 * COUNT(DISTINCT hm.family_id) / COUNT(DISTINCT f.family_id)) AS PERCENT
  FROM regions v LEFT JOIN family_rows f ON f.village_id = v.id
  LEFT JOIN (SELECT DISTINCT family_id FROM help_measures) hm ON hm.family_id = f.family_id
 WHERE v.up_region_id = :up_region GROUP BY v.id ORDER BY v.region_code;

-- key: FP_POOR_CLIENT_COUNT.poor_data_ndtj_count
-- The county's households still poor and its level; for each year households left poverty (latest
-- first) its header row, then a row per town (see year_region_rows in seed.sql).
-- into: .
SELECT c.region_name AS total_name, (SELECT SUM(poor) FROM family_rows) || '户' AS total_num,
       c.region_level AS out_level
  FROM regions c WHERE c.region_level = '3';
-- into: NDTJ_LIST
SELECT in_type, date, REGION_ID, REGION_NAME, POOR_COUNT, NO_POOR_COUNT, ALL_POOR_COUNT,
       POOR_PERSON_COUNT, NO_POOR_PERSON_COUNT, ALL_POOR_PERSON_COUNT
  FROM year_region_rows r WHERE r.in_type = '0' OR r.region_level = '4'
 ORDER BY r.tp_year DESC, r.in_type, r.region_code;

-- key: FP_POOR_CLIENT_COUNT.poor_data_ndtj_count_next
-- The same for the villages of the town up_region.
-- into: .
SELECT t.region_name AS total_name, (SELECT SUM(poor) FROM family_rows WHERE town_id = t.id) || '户' AS total_num,
       t.region_level AS out_level
  FROM regions t WHERE t.id = :up_region;
-- into: NDTJ_LIST
SELECT in_type, date, REGION_ID, REGION_NAME, POOR_COUNT, NO_POOR_COUNT, ALL_POOR_COUNT,
       POOR_PERSON_COUNT, NO_POOR_PERSON_COUNT, ALL_POOR_PERSON_COUNT
  FROM year_region_rows r WHERE r.in_type = '0' OR r.up_region_id = :up_region
 ORDER BY r.tp_year DESC, r.in_type, r.region_code;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_GRANTSTATISTIC_BUREAU_LIST
-- The bureaus that paid funds between QSTARTTIME and QENDTIME (read as days, so a day past a month's
-- end is the next month's first), and per bureau and purpose: payments,
-- households paid, the people of those households, the amount.
-- into: BUREAU_LIST
SELECT DISTINCT qsource AS ID, qsource AS BUREAU_NAME FROM grants
 WHERE julianday(qtime) BETWEEN julianday(:QSTARTTIME) AND julianday(:QENDTIME) ORDER BY qsource;
-- into: PURPOSE_LIST
WITH paid AS (SELECT g.qsource, g.qpurpose, CAST(g.qaccount AS REAL) AS amount, m.family_id
                FROM grants g JOIN members m ON m.id_no = g.id_no
               WHERE julianday(g.qtime) BETWEEN julianday(:QSTARTTIME) AND julianday(:QENDTIME))
SELECT p.qsource AS BUREAU_ID, p.qpurpose AS PURPOSE_NAME, COUNT(*) AS FFCS, COUNT(DISTINCT p.family_id) AS FFHS,
       (SELECT COUNT(*) FROM members f WHERE f.family_id IN
          (SELECT family_id FROM paid q WHERE q.qsource = p.qsource AND q.qpurpose = p.qpurpose)) AS FFRKS,
       TOTAL(p.amount) AS FFZJE
  FROM paid p GROUP BY p.qsource, p.qpurpose;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_GRANTSTATISTIC_AREA_LIST
-- The towns and villages paid funds between QSTARTTIME and QENDTIME: villages paid (towns only),
-- households paid, their people, the amount.
-- into: TOWN_LIST
WITH paid AS (SELECT CAST(g.qaccount AS REAL) AS amount, f.family_id, f.village_id, f.town_id
                FROM grants g JOIN members m ON m.id_no = g.id_no JOIN family_rows f ON f.family_id = m.family_id
               WHERE julianday(g.qtime) BETWEEN julianday(:QSTARTTIME) AND julianday(:QENDTIME))
SELECT t.id AS ID, t.region_name AS REGION_NAME, COUNT(DISTINCT p.village_id) AS CHILDNUM,
       COUNT(DISTINCT p.family_id) AS SYH,
       (SELECT COUNT(*) FROM members f WHERE f.family_id IN (SELECT family_id FROM paid q WHERE q.town_id = t.id)) AS SYRK,
       TOTAL(p.amount) AS FFZE
  FROM paid p JOIN regions t ON t.id = p.town_id GROUP BY t.id ORDER BY t.region_code;
-- into: COUNTRY_LIST
WITH paid AS (SELECT CAST(g.qaccount AS REAL) AS amount, f.family_id, f.village_id
                FROM grants g JOIN members m ON m.id_no = g.id_no JOIN family_rows f ON f.family_id = m.family_id
               WHERE julianday(g.qtime) BETWEEN julianday(:QSTARTTIME) AND julianday(:QENDTIME))
SELECT v.up_region_id AS UP_REGION_ID, v.region_name AS REGION_NAME, COUNT(DISTINCT p.family_id) AS SYH,
       (SELECT COUNT(*) FROM members f WHERE f.family_id IN (SELECT family_id FROM paid q WHERE q.village_id = v.id)) AS SYRK,
       TOTAL(p.amount) AS FFZE
  FROM paid p JOIN regions v ON v.id = p.village_id GROUP BY v.id ORDER BY v.region_code;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_PROFITSTATISTIC_LIST
-- Per town and village: the households whose payments of QYEAR match the benefit item QCOUNT ("0" any,
-- "3" three or more, else that many) and those paid nothing; towns count their villages.
-- into: TOWN_LIST
SELECT t.id AS ID, t.region_name AS REGION_NAME,
       TOTAL(CASE :QCOUNT WHEN '0' THEN n >= 1 WHEN '3' THEN n >= 3 ELSE n = CAST(:QCOUNT AS INTEGER) END) AS SYCOUNT,
       TOTAL(n = 0) AS WSYCOUNT, COUNT(DISTINCT f.village_id) AS CHILDNUM
  FROM regions t JOIN (SELECT f.*, IFNULL(p.items, 0) AS n, IFNULL(p.total, 0.0) AS amount FROM family_rows f
          LEFT JOIN family_year p ON p.family_id = f.family_id AND p.qyear = :QYEAR) f
    ON f.town_id = t.id GROUP BY t.id ORDER BY t.region_code;
-- into: COUNTRY_LIST
SELECT v.id AS ID, v.region_name AS REGION_NAME, v.up_region_id AS UP_REGION_ID,
       TOTAL(CASE :QCOUNT WHEN '0' THEN n >= 1 WHEN '3' THEN n >= 3 ELSE n = CAST(:QCOUNT AS INTEGER) END) AS SYCOUNT,
       TOTAL(n = 0) AS WSYCOUNT
  FROM regions v JOIN (SELECT f.*, IFNULL(p.items, 0) AS n, IFNULL(p.total, 0.0) AS amount FROM family_rows f
          LEFT JOIN family_year p ON p.family_id = f.family_id AND p.qyear = :QYEAR) f
    ON f.village_id = v.id GROUP BY v.id ORDER BY v.region_code;

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_PROFITSTATISTIC_POOR_LIST
-- The heads of the households of village QREGION_ID whose payments of QYEAR match QCOUNT (as above,
-- "99" paid nothing), with the family's and the head's funds of the year; a page of them.
SELECT m.xm AS XM, m.id_no AS ID_NO, f.sftp AS SFTP, m.gx AS GX, r.region_name AS REGION_NAME,
       f.amount AS ALLGRANT,
       (SELECT TOTAL(CAST(g.qaccount AS REAL)) FROM grants g
         WHERE g.id_no = m.id_no AND g.qyear = :QYEAR) AS SIMPLEGRANT,
       f.n AS HELPCOUNT,
       COUNT(*) OVER () AS TOTALCOUNT,
       (COUNT(*) OVER () + CAST(:QPAGERECORDNUM AS INTEGER) - 1) / CAST(:QPAGERECORDNUM AS INTEGER) AS TOTALPAGE
  FROM (SELECT f.*, IFNULL(p.items, 0) AS n, IFNULL(p.total, 0.0) AS amount FROM family_rows f
          LEFT JOIN family_year p ON p.family_id = f.family_id AND p.qyear = :QYEAR) f
  JOIN members m ON m.family_id = f.family_id JOIN regions r ON r.id = f.village_id
 WHERE m.gx = '户主' AND f.village_id = :QREGION_ID
   AND CASE :QCOUNT WHEN '0' THEN n >= 1 WHEN '3' THEN n >= 3 WHEN '99' THEN n = 0
                    ELSE n = CAST(:QCOUNT AS INTEGER) END
 ORDER BY m.id_no
 LIMIT CAST(:QPAGERECORDNUM AS INTEGER) OFFSET (CAST(:QPAGENO AS INTEGER) - 1) * CAST(:QPAGERECORDNUM AS INTEGER);

-- key: ANDROID_CUSTOM_VERSION_CLIENT.GET_FAMILY_GRANT_DETAIL2
-- The head of the household of QID_NO (size, village, cause, status, attribute, the family's funds of
-- QYEAR as text) and the family's payments of the year by source, with each source's total.
-- into: .
SELECT m.xm AS QHZ_XM, (SELECT COUNT(*) FROM members f WHERE f.family_id = h.family_id) || '' AS QCOUNT,
       r.region_name AS QHZ_REGION_NAME, m.id_no AS QHZ_ID_NO, h.zpyy AS QHZ_ZPYY, h.sftp AS QHZ_SFTP,
       h.pkhsx AS QHZ_PKHSX,
       printf('%.2f', (SELECT TOTAL(CAST(g.qaccount AS REAL)) FROM grants g JOIN members f ON f.id_no = g.id_no
                        WHERE f.family_id = h.family_id AND g.qyear = :QYEAR)) AS ALLGRANT
  FROM members m JOIN households h ON h.family_id = m.family_id JOIN regions r ON r.id = h.region_id
 WHERE m.gx = '户主' AND h.family_id = (SELECT family_id FROM members WHERE id_no = :QID_NO);
-- into: DETAIL_LIST
SELECT g.qtime AS QTIME, g.qaccount AS QACCOUNT, g.qpurpose AS QPURPOSE, g.qsource AS QSOURCE,
       SUM(CAST(g.qaccount AS REAL)) OVER (PARTITION BY g.qsource) AS ALLCOUNTS
  FROM grants g JOIN members m ON m.id_no = g.id_no
 WHERE m.family_id = (SELECT family_id FROM members WHERE id_no = :QID_NO) AND g.qyear = :QYEAR
 ORDER BY g.qsource, g.qtime;
-- key: FP_POOR_GENERAL.QUERY_INFO_POOR_COUNTRY
-- The county overview of the year asked for.
SELECT county_name AS COUNTY_NAME, family_num AS FAMILY_NUM, person_num AS PERSON_NUM, pf AS PF, pfm AS PFM,
       remarkc AS REMARKC, imagepath AS "IMAGEPATH$IMG"
  FROM poor_counties WHERE year = :year;

-- key: sql_poor_village_list_client
-- The poor villages (those with figures) whose name holds key (all of them for an empty key), with
-- the work teams and help units that work there.
SELECT v.id AS ID, v.name AS VILLAGE_NAME, f.remarkc AS REMARKC, f.family_num AS FAMILY_NUM,
       f.person_num AS PERSON_NUM, f.pf_count AS PF_COUNT, f.pfm_count AS PFM_COUNT,
       (SELECT group_concat(t.name, '、') FROM work_teams t WHERE t.village_id = v.id) AS TEAMS_NAME,
       (SELECT group_concat(u.name, '、') FROM help_units u WHERE u.village_id = v.id) AS DEPTS_NAME
  FROM villages v JOIN village_figures f ON f.village_id = v.id
 WHERE v.name LIKE '%' || COALESCE(:key, '') || '%' ORDER BY v.id;

-- key: sql_main_fp_message_client_type
-- The carousel of a news section (in_type) of the company: its items with a picture, newest first.
SELECT id AS ID, message_item AS MESSAGE_ITEM, message_content AS MESSAGE_CONTENT, path AS PATH,
       state AS STATE, date_time AS DATE_TIME, browse_times AS BROWSE_TIMES
  FROM fp_messages WHERE type = :in_type AND com_id = :COM_ID AND state = '1'
 ORDER BY date_time DESC LIMIT 5;

-- key: sql_fp_message_list_client
-- The items of a news section (in_type) of the company whose title holds key, newest first (paged).
SELECT id AS ID, message_item AS MESSAGE_ITEM, message_content AS MESSAGE_CONTENT, path AS PATH,
       state AS STATE, date_time AS DATE_TIME, browse_times AS BROWSE_TIMES
  FROM fp_messages WHERE type = :in_type AND com_id = :COM_ID AND message_item LIKE '%' || COALESCE(:key, '') || '%'
 ORDER BY date_time DESC, id DESC;

-- key: get_love_help_list
-- The love-help posts of one kind (in_type 01 贫困户需求, 02 社会捐助, 03 爱心窗), newest first, with
-- the first photo's path on the image host and NUMS, whether the device in_device_name liked it.
SELECT h.id AS ID, h.commodity_name AS COMMODITY_NAME, h.price AS PRICE, h.remark AS REMARK,
       h.browse_times AS BROWSE_TIMES, h.praise_times AS PRAISE_TIMES, h.state AS STATE,
       (SELECT substr(a.path, 2) FROM attachments a WHERE a.upload_id = h.id ORDER BY a.id LIMIT 1) AS PATH,
       (SELECT COUNT(*) FROM love_help_praise p WHERE p.help_id = h.id AND p.device = :in_device_name) AS NUMS,
       h.contact_name AS CONTACT_NAME, h.contact_telephone AS CONTACT_TELEPHONE,
       CAST(julianday('now', 'localtime') - julianday(h.created) AS INTEGER) AS DATE_INTERVAL
  FROM love_help h
 WHERE h.content_type = :in_type
 ORDER BY h.created DESC, h.rowid DESC;

-- key: add_Love_Help
-- A new post; out_id is its id, the UPLOADID of its photos.
INSERT INTO love_help (id, content_type, commodity_name, remark, price, contact_name, contact_telephone, state, created)
VALUES ('LH' || printf('%03d', (SELECT COUNT(*) + 1 FROM love_help)), :v_comtent_type, :v_commodity_name, :v_remark,
        :v_price, :v_contact_name, :v_contact_telephone, '进行中', datetime('now', 'localtime'));
-- into: .
SELECT id AS out_id FROM love_help WHERE rowid = last_insert_rowid();

-- key: Read_Love_Help
-- in_type 1 counts a view of post in_id; 2 a like, once for each device (device_type).
UPDATE love_help SET browse_times = browse_times + 1 WHERE id = :in_id AND :in_type = '1';
UPDATE love_help SET praise_times = praise_times + 1
 WHERE id = :in_id AND :in_type = '2'
   AND NOT EXISTS (SELECT 1 FROM love_help_praise WHERE help_id = :in_id AND device = :device_type);
INSERT INTO love_help_praise (help_id, device)
SELECT :in_id, :device_type
 WHERE :in_type = '2' AND EXISTS (SELECT 1 FROM love_help WHERE id = :in_id)
   AND NOT EXISTS (SELECT 1 FROM love_help_praise WHERE help_id = :in_id AND device = :device_type);
-- into: .
SELECT browse_times AS BROWSE_TIMES, praise_times AS PRAISE_TIMES FROM love_help WHERE id = :in_id;
