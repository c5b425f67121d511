-- Тестовая БД KDLgtest программы настройки шаблонов (= KDLg.sql + этот файл): образцы записей для просмотра
-- тестового документа. Кампания основной БД сопоставляется с тестовой по VBRS.VIDVIBREF:
-- IDVBR 1 - выборы должностного лица (VIDVIBREF '1', кандидат - лицо T_UNION 1),
-- IDVBR 2 - выборы депутатов (VIDVIBREF '2', кандидаты T_148/T_189/T_316 объединения 2).
-- Настройки полей (INFOBJECT_TXT) копируются из основной БД перед каждым просмотром.
INSERT INTO VBRS(IDVBR, NAMEVIB, VIDVIBREF, UROVPROVED, DATEGOL, DATEOBEAV, SUBJCOD, NAMESUBJCOD) VALUES
	(1, 'Выборы Губернатора Ярославской области', '1', 2, DATE '2027-09-19', DATE '2027-06-15', '76', 'Ярославская область'),
	(2, 'Выборы депутатов Ярославской областной Думы', '2', 2, DATE '2027-09-19', DATE '2027-06-15', '76', 'Ярославская область');
INSERT INTO PERSONA(IDPERSONA, FAM, IMIA, OTCH, DATEROJ, INN) VALUES
	('6f1c2a30-0b7e-4d5a-9c1e-000000000001', 'Иванов', 'Петр', 'Сергеевич', DATE '1970-03-12', '760400112233'),
	('6f1c2a30-0b7e-4d5a-9c1e-000000000002', 'Смирнова', 'Анна', 'Викторовна', DATE '1982-11-05', '760500223344'),
	('6f1c2a30-0b7e-4d5a-9c1e-000000000003', 'Кузнецов', 'Олег', 'Иванович', DATE '1976-07-21', '760600334455'),
	('6f1c2a30-0b7e-4d5a-9c1e-000000000004', 'Попова', 'Елена', 'Андреевна', DATE '1988-01-30', '760700445566');
INSERT INTO T_UNION(IDUNION, IDVBR, ID, IDPERSONA, NAMEIZBIROBJ, CODESUBJVIDV) VALUES
	(1, 1, 1, '6f1c2a30-0b7e-4d5a-9c1e-000000000001', 'Политическая партия "Рассвет"', 'ПП'),
	(2, 2, 2, '6f1c2a30-0b7e-4d5a-9c1e-000000000001', 'Политическая партия "Рассвет"', 'ПП');
UPDATE T_UNION SET MESTOROJDL = 'г. Ярославль', DOLJCAND = 'директор', MESTORABCAND = 'ООО "Север"', VIDOBR = 'высшее',
	IDSTATE = '643', SUBJCODE = '76', NEKONFADR = 'Ярославская область, г. Ярославль', VIDDOC = 'паспорт гражданина Российской Федерации',
	SERDOC = '78 01', NUMDOC = '123456', DATEDOC = DATE '2015-04-01', ORGDOC = 'УФМС России по Ярославской области', PRNATIONRF = '1';
INSERT INTO T_148(ID, IDUNION, NUMPP, IDPERSONA, NUMRG, NUMCANDRG, PRPP, MESTOROJ, MESTORAB, DOLRAB, VIDOBR, IDSTATE, SUBJCODE,
	NEKONFADR, VIDDOC, SERDOC, NUMDOC, DATEDOC, ORGDOC, PRNATIONRF) VALUES
	(1, 2, 1, '6f1c2a30-0b7e-4d5a-9c1e-000000000002', 0, 1, '1', 'г. Рыбинск Ярославской области', 'ГУЗ ЯО "Областная больница"',
	'врач', 'высшее', '643', '76', 'Ярославская область, г. Ярославль', 'паспорт гражданина Российской Федерации', '78 05',
	'234567', DATE '2016-02-10', 'УФМС России по Ярославской области', '1');
INSERT INTO T_189(ID, IDUNION, NUMPP, IDPERSONA, NUMOKR, NAMEOKR, MESTOROJ, MESTORAB, DOLRAB, IDSTATE, SUBJCODE, NEKONFADR,
	VIDDOC, SERDOC, NUMDOC, DATEDOC, PRNATIONRF) VALUES
	(1, 2, 1, '6f1c2a30-0b7e-4d5a-9c1e-000000000003', 4, 'Заволжский одномандатный избирательный округ № 4', 'г. Ярославль',
	'АО "Волга"', 'инженер', '643', '76', 'Ярославская область, г. Ярославль', 'паспорт гражданина Российской Федерации', '78 02',
	'345678', DATE '2014-06-18', '1');
INSERT INTO T_316(ID, IDUNION, NUMPP, IDPERSONA, NUMOKR, NAMEOKR, CODESUBJVIDV, MESTOROJ, MESTORAB, DOLRAB, IDSTATE, SUBJCODE,
	NEKONFADR, VIDDOC, SERDOC, NUMDOC, DATEDOC, PRNATIONRF) VALUES
	(1, 2, 1, '6f1c2a30-0b7e-4d5a-9c1e-000000000004', 4, 'Заволжский одномандатный избирательный округ № 4', 'ПП', 'г. Ярославль',
	'МОУ "Средняя школа № 2"', 'учитель', '643', '76', 'Ярославская область, г. Ярославль', 'паспорт гражданина Российской Федерации',
	'78 08', '456789', DATE '2018-09-03', '1');
-- Доверенные лица и уполномоченные представители: 145/311 - кандидата (лицо T_UNION 1 и T_316 объединения 2), 29 - кандидата T_189
INSERT INTO T_DOVERUPOL(ID, IDUNION, NUMPP, SHIFR, IDPERSONA, FAM, IMIA, OTCH, DATEROJ, NUMDOVERUPOL, MESTORAB, DOLRAB, POLN) VALUES
	(1, 1, 1, '145', '6f1c2a30-0b7e-4d5a-9c1e-000000000001', 'Соколов', 'Андрей', 'Павлович', DATE '1979-05-14', 1, 'ООО "Север"', 'менеджер', NULL),
	(2, 1, 1, '311', '6f1c2a30-0b7e-4d5a-9c1e-000000000001', 'Лебедева', 'Мария', 'Олеговна', DATE '1985-08-02', 1, 'ООО "Север"', 'бухгалтер', 'по финансовым вопросам'),
	(3, 2, 1, '145', '6f1c2a30-0b7e-4d5a-9c1e-000000000004', 'Новиков', 'Игорь', 'Дмитриевич', DATE '1990-12-09', 1, 'ИП Новиков И.Д.', 'индивидуальный предприниматель', NULL),
	(4, 2, 1, '311', '6f1c2a30-0b7e-4d5a-9c1e-000000000004', 'Морозова', 'Ольга', 'Николаевна', DATE '1983-04-27', 1, 'АО "Волга"', 'экономист', 'по финансовым вопросам'),
	(5, 2, 1, '29', '6f1c2a30-0b7e-4d5a-9c1e-000000000003', 'Волков', 'Сергей', 'Алексеевич', DATE '1975-10-19', 1, 'АО "Волга"', 'мастер', NULL),
	(6, 2, 1, '144', NULL, 'Федорова', 'Татьяна', 'Игоревна', DATE '1981-02-16', 1, 'ГУЗ ЯО "Областная больница"', 'медсестра', NULL),
	(7, 2, 1, '17', NULL, 'Михайлов', 'Денис', 'Евгеньевич', DATE '1978-07-07', 1, 'Политическая партия "Рассвет"', 'юрист', 'представлять избирательное объединение'),
	(8, 2, 1, '203', NULL, 'Егорова', 'Наталья', 'Сергеевна', DATE '1986-03-25', 1, 'Политическая партия "Рассвет"', 'секретарь', 'представлять региональное отделение');
INSERT INTO REGGR(IDRG, IDUNION, NUMREGR, NAMEREGGR, NUMPP) VALUES (1, 2, 1, 'Заволжская', 1);
INSERT INTO REGGRTERR(IDRG, NUMTERR, NAMETERR, NUMPP) VALUES (1, '76', 'Заволжский одномандатный избирательный округ № 4', 1);
INSERT INTO DOCPARAMNASTR(IDVBR, NAMESPISRG, NAMESPISRG_ROD, NAMENULLRG, NAMETERRG, NAMETERRGROUPPROP, NAMEOTHERIZO,
	PRNOTVIEWPROPSOSTRG, PRNOTVIEWMAJNAMEOKR, FORMIRSPISPROP, FORMIRSPISMAJ, PRSETDIFOOTNOTE) VALUES
	(1, 'ОБЛАСТНОЙ СПИСОК', 'ОБЛАСТНОГО СПИСКА', 'ОБЩЕОБЛАСТНАЯ ЧАСТЬ', 'РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ',
	'<наименование> региональная группа № <номер>', 'избирательному округу', '0', '0', 'по единому избирательному округу',
	'по мажоритарным избирательным округам', '0'),
	(2, 'ОБЛАСТНОЙ СПИСОК', 'ОБЛАСТНОГО СПИСКА', 'ОБЩЕОБЛАСТНАЯ ЧАСТЬ', 'РЕГИОНАЛЬНЫЕ ГРУППЫ КАНДИДАТОВ',
	'<наименование> региональная группа № <номер>', 'избирательному округу', '0', '0', 'по единому избирательному округу',
	'по мажоритарным избирательным округам', '0');
INSERT INTO REPORT_DESCR(RPTCODE, FILENAME) VALUES ('1','list.html'),('2','list.html'),('3','list.html'),('4','spravka.html'),
	('5','list.html'),('6','list.html'),('7','list.html'),('8','list.html'),('9','list.html'),('10','list.html'),
	('11','zayav_kand.html'),('12','uvedoml.html'),('13','spravka.html'),('14','spravka.html'),('15','list.html'),
	('16','zayav_dover.html'),('17','list.html'),('18','images.html'),('19','images.html'),('20','images.html'),
	('29','zayav_kand.html'),('30','zayav_dover.html'),('31','zayav_kand.html'),('32','zayav_kand.html'),('33','zayav_kand.html'),
	('34','list.html'),('35','zayav_dover.html'),('36','zayav_dover.html'),('37','zayav_dover.html'),('38','zayav_dover.html'),
	('39','zayav_dover.html'),('40','list.html'),('41','list.html'),('1001','machine.html'),('1002','machine.html'),
	('1003','machine.html'),('1004','machine.html'),('1005','machine.html'),('1006','machine.html'),('1007','machine.html'),
	('1008','machine.html'),('1009','machine.html'),('1010','machine.html'),('1011','machine.html'),('1012','machine.html'),
	('1013','machine.html');
