#!/bin/bash
# Installs MariaDB from Debian's packages when it is missing, starts it when it is not running,
# and creates the database and user of src/main/resources/config.yml. It may run any number of times.
set -e
if ! command -v mariadbd >/dev/null && ! command -v mysqld >/dev/null; then
	apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE DATABASE IF NOT EXISTS stats;
CREATE USER IF NOT EXISTS 'stats'@'localhost' IDENTIFIED BY 'stats';
GRANT ALL ON stats.* TO 'stats'@'localhost';"
