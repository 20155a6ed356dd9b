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
